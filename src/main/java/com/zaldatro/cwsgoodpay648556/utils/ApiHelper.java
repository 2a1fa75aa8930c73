/*
 * Sends authenticated calls for payment orders, wallet balance, payment status and order status,
 * each time prefixing the token with Bearer and enqueuing on the shared API service. Every method
 * follows the same path: a 2xx reply with a body is read into a string and passed to onSuccess,
 * and anything else ends in onFailure with a short message. The raw JSON is never parsed here, so
 * callers decode it themselves. Results arrive asynchronously through ApiCallback, on the thread
 * Retrofit uses for callbacks.
 */
package com.zaldatro.cwsgoodpay648556.utils;

import android.util.Log;

import com.zaldatro.cwsgoodpay648556.api.ApiService;
import com.zaldatro.cwsgoodpay648556.api.RetrofitClient;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiHelper {

    private static final String TAG = "ApiHelper";

    // Create Order API
    public static void createPaymentOrder(String userId, String amount, String token, ApiCallback callback) {
        ApiService apiService = RetrofitClient.getApiService();

        // The header value is built by plain concatenation, so a null token becomes the literal
        // text Bearer null.
        Call<ResponseBody> call = apiService.createPaymentOrder("Bearer " + token, userId, amount);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only a 2xx status with a non-null body counts as success; a 2xx reply with
                    // no body goes to the else branch and is reported with its status code.
                    if (response.isSuccessful() && response.body() != null) {
                        // string() drains the body, which can be read only once, so the text is
                        // kept in jsonResponse for both the log and the callback.
                        String jsonResponse = response.body().string();
                        Log.d(TAG, "Order Created: " + jsonResponse);
                        callback.onSuccess(jsonResponse);
                    } else {
                        // Reading the error body happens inside the try, so if that read throws,
                        // the catch reports Parsing error instead of the server error.
                        Log.e(TAG, "Failed to create order: " + response.errorBody().string());
                        callback.onFailure("Server Error: " + response.code());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error parsing order response", e);
                    callback.onFailure("Parsing error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // This overload covers calls that never got an HTTP reply, such as a lost
                // connection or a timeout.
                Log.e(TAG, "API call failed: " + t.getMessage());
                // Only this method prefixes the message, so the caller sees Network error:
                // followed by the exception text.
                callback.onFailure("Network error: " + t.getMessage());
            }
        });
    }

    // Fetch Wallet Balance API
    public static void getUserWalletBalance(String userId, String token, ApiCallback callback) {
        ApiService apiService = RetrofitClient.getApiService();

        Call<ResponseBody> call = apiService.getWalletBalance("Bearer " + token, userId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        String jsonResponse = response.body().string();
                        Log.d(TAG, "Wallet Balance Response: " + jsonResponse);
                        callback.onSuccess(jsonResponse);
                    } else {
                        Log.e(TAG, "Failed to fetch wallet balance: " + response.errorBody().string());
                        // Unlike createPaymentOrder, this method does not pass on the status code;
                        // the caller gets only this fixed text.
                        callback.onFailure("Failed to fetch wallet balance");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error parsing wallet balance response", e);
                    callback.onFailure("Parsing error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "API call failed: " + t.getMessage());
                // The exception message is passed unchanged and can be null, so the caller's
                // onFailure must accept a null string.
                callback.onFailure(t.getMessage());
            }
        });
    }

    // Update Payment Status API
    public static void updatePaymentStatus(String token, String orderId, String status, String amount, String utr, ApiCallback callback) {
        // Adding 'Bearer ' prefix to token
        String authToken = "Bearer " + token;

        // Debugging: Log the data being sent in the API request
        Log.d("API_DEBUG", "\ud83d\udce4 Sending API Request: " +
                "Order ID = " + orderId +
                ", Status = " + status +
                ", Amount = " + amount +
                ", UTR = " + utr);

        ApiService apiService = RetrofitClient.getApiService();

        // All four values go to the API as given; amount and utr are strings, so no formatting or
        // checking happens on this side.
        Call<ResponseBody> call = apiService.updatePaymentStatus(authToken, orderId, status, amount, utr);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        String jsonResponse = response.body().string();
                        Log.d(TAG, "Payment Status Updated in Laravel: " + jsonResponse);
                        callback.onSuccess(jsonResponse);
                    } else {
                        Log.e(TAG, "Failed to update payment status: " + response.errorBody().string());
                        callback.onFailure("Failed to update payment status");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error parsing Laravel update response", e);
                    callback.onFailure("Parsing error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "API call failed: " + t.getMessage());
                callback.onFailure(t.getMessage());
            }
        });
    }

    // Check Order Status API
    public static void checkOrderStatus(String orderId, String token, ApiCallback callback) {
        ApiService apiService = RetrofitClient.getApiService();

        Call<ResponseBody> call = apiService.checkOrderStatus("Bearer " + token, orderId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        String jsonResponse = response.body().string();
                        Log.d(TAG, "Order Status Response: " + jsonResponse);
                        callback.onSuccess(jsonResponse);
                    } else {
                        Log.e(TAG, "Failed to fetch order status: " + response.errorBody().string());
                        callback.onFailure("Failed to fetch order status");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error parsing order status response", e);
                    callback.onFailure("Parsing error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "API call failed: " + t.getMessage());
                callback.onFailure(t.getMessage());
            }
        });
    }

    // Callback Interface
    public interface ApiCallback {
        /**
         * onSuccess receives the raw response text; onFailure receives a short message and, where
         * a helper passes an exception message, possibly null.
         */
        void onSuccess(String jsonResponse);
        void onFailure(String errorMessage);
    }
}
