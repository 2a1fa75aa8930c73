/*
 * Body of verifyOtp, pairing the phone number with the OTP, both sent as strings.
 */
package com.zaldatro.cwsgoodpay648556.models;

public class OtpVerificationRequest {
    private String phone;
    private String otp;

    public OtpVerificationRequest(String phone, String otp) {
        this.phone = phone;
        this.otp = otp;
    }
}
