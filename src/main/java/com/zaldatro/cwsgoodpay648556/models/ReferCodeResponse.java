/*
 * Reply to getReferCode; the code arrives under the JSON key refercode, matching the field name.
 */
package com.zaldatro.cwsgoodpay648556.models;

public class ReferCodeResponse {
    private int error;
    private String message;
    private String refercode;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getRefercode() {
        return refercode;
    }
}
