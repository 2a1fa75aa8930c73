/*
 * Reply to validateToken, reduced to its error code.
 */
package com.zaldatro.cwsgoodpay648556.models;

public class SessionValidationResponse {
    private int error;

    public int getError() {
        return error;
    }
}
