/*
 * Body of sendOtp: a single phone field, serialized by Gson as JSON.
 */
package com.zaldatro.cwsgoodpay648556.models;

public class LoginRequest {
    private String phone;

    public LoginRequest(String phone) {
        this.phone = phone;
    }
}
