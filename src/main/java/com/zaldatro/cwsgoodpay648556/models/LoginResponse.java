/*
 * Gson fills both fields from the reply, and error keeps its default of 0 if the reply omits it.
 */
package com.zaldatro.cwsgoodpay648556.models;

/**
 * Answer to sendOtp and register: error 0 sends the OTP, 2 is an unknown number.
 */
public class LoginResponse {
    private int error;
    private String message;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
