/*
 * Gson fills these fields, and any inherited from UserDataResponse.Data, from the same JSON
 * object.
 */
package com.zaldatro.cwsgoodpay648556.models;

/**
 * Answer to verifyOtp: on error 0, the session token and the user's profile.
 */
public class OtpVerificationResponse extends UserDataResponse.Data {
    private int error;
    private String message;
    private String name;
    private String token;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }
}
