/*
 * Sends a phone number and one-time code to the API for verification, building the request body
 * and passing the asynchronous result to the caller's callback.
 */
package com.zaldatro.cwsgoodpay648556.repository;

import com.zaldatro.cwsgoodpay648556.api.ApiService;
import com.zaldatro.cwsgoodpay648556.api.RetrofitClient;
import com.zaldatro.cwsgoodpay648556.models.OtpVerificationRequest;
import com.zaldatro.cwsgoodpay648556.models.OtpVerificationResponse;

import retrofit2.Callback;

public class UserRepository {
    private ApiService apiService;

    public UserRepository() {
        apiService = RetrofitClient.getApiService();
    }

    public void verifyOtp(String phoneNumber, String otp, Callback<OtpVerificationResponse> callback) {
        // enqueue returns at once and the callback fires later, so verifyOtp has no return value.
        OtpVerificationRequest request = new OtpVerificationRequest(phoneNumber, otp);
        apiService.verifyOtp(request).enqueue(callback);
    }
}
