/*
 * Reply to dthRecharge; only a message is read from it.
 */
package com.zaldatro.cwsgoodpay648556.models;

public class DthRechargeResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
