/*
 * Declares the backend calls as Retrofit methods; RetrofitClient builds the implementation against
 * its base URL and Gson converter. Each method returns an unstarted Call that callers run with
 * enqueue. Three request styles appear: form-encoded fields for the payment and wallet calls,
 * Gson-serialized JSON bodies for login, OTP, registration and recharges, and query parameters for
 * recharge details.
 */
package com.zaldatro.cwsgoodpay648556.api;

import com.zaldatro.cwsgoodpay648556.models.DthRechargeRequest;
import com.zaldatro.cwsgoodpay648556.models.DthRechargeResponse;
import com.zaldatro.cwsgoodpay648556.models.LoginRequest;
import com.zaldatro.cwsgoodpay648556.models.LoginResponse;
import com.zaldatro.cwsgoodpay648556.models.OtpVerificationRequest;
import com.zaldatro.cwsgoodpay648556.models.OtpVerificationResponse;
import com.zaldatro.cwsgoodpay648556.models.RechargeDetailsResponse;
import com.zaldatro.cwsgoodpay648556.models.RechargePlan;
import com.zaldatro.cwsgoodpay648556.models.RechargeRequest;
import com.zaldatro.cwsgoodpay648556.models.RechargeResponse;
import com.zaldatro.cwsgoodpay648556.models.ReferCodeResponse;
import com.zaldatro.cwsgoodpay648556.models.RegisterRequest;
import com.zaldatro.cwsgoodpay648556.models.SessionValidationResponse;
import com.zaldatro.cwsgoodpay648556.models.TransactionResponse;
import com.zaldatro.cwsgoodpay648556.models.UserDataResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's API. The token goes in the Authorization header, bare or as "Bearer <token>".
 */
public interface ApiService {

    /**
     * This call and the next three payment and wallet calls return a raw ResponseBody, so the
     * caller parses the reply itself instead of through Gson.
     */
    @FormUrlEncoded
    @POST("create-payment-order")
    Call<ResponseBody> createPaymentOrder(@Header("Authorization") String auth, @Field("user_id") String userId,
                                          @Field("amount") String amount);

    @FormUrlEncoded
    @POST("wallet-balance")
    Call<ResponseBody> getWalletBalance(@Header("Authorization") String auth, @Field("user_id") String userId);

    /**
     * Sends order id, status, amount and utr as form fields. All four are strings, so the caller
     * decides how the amount is formatted.
     */
    @FormUrlEncoded
    @POST("update-payment-status")
    Call<ResponseBody> updatePaymentStatus(@Header("Authorization") String auth, @Field("order_id") String orderId,
                                           @Field("status") String status, @Field("amount") String amount,
                                           @Field("utr") String utr);

    @FormUrlEncoded
    @POST("check-order-status")
    Call<ResponseBody> checkOrderStatus(@Header("Authorization") String auth, @Field("order_id") String orderId);

    /**
     * Sends no Authorization header; Gson maps each array element to a RechargePlan.
     */
    @GET("plans")
    Call<List<RechargePlan>> getPlans();

    /**
     * sendOtp, register and verifyOtp send no Authorization header; verifyOtp's reply is where a
     * token comes from.
     */
    @POST("send-otp")
    Call<LoginResponse> sendOtp(@Body LoginRequest request);

    @POST("register")
    Call<LoginResponse> register(@Body RegisterRequest request);

    @POST("verify-otp")
    Call<OtpVerificationResponse> verifyOtp(@Body OtpVerificationRequest request);

    /**
     * Answered with a SessionValidationResponse that holds only an error code.
     */
    @POST("validate-token")
    Call<SessionValidationResponse> validateToken(@Header("Authorization") String token);

    @GET("user-data")
    Call<UserDataResponse> getUserData(@Header("Authorization") String token);

    @GET("refer-code")
    Call<ReferCodeResponse> getReferCode(@Header("Authorization") String token);

    /**
     * mobile and type are appended to the URL as query parameters, with type written as its
     * decimal number.
     */
    @GET("recharge-details")
    Call<RechargeDetailsResponse> getRechargeDetails(@Header("Authorization") String token, @Query("mobile") String phone,
                                                     @Query("type") int type);

    @POST("recharge")
    Call<RechargeResponse> recharge(@Header("Authorization") String token, @Body RechargeRequest request);

    /**
     * Unlike recharge, this call sends no Authorization header.
     */
    @POST("dth-recharge")
    Call<DthRechargeResponse> dthRecharge(@Body DthRechargeRequest request);

    @GET("transactions")
    Call<TransactionResponse> getTransactions(@Header("Authorization") String token);
}
