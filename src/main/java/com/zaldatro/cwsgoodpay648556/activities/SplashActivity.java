/*
 * Decides where the app goes after launch. Normally it waits 3 seconds, checks the stored token
 * with the server, and opens HomeActivity or LoginActivity. If the app was opened through a link
 * with the "goodpay" scheme and a last order id is stored, it checks that order's status instead.
 * A completed order is posted through updatePaymentStatus, the returned wallet balance is stored,
 * and a popup is shown whose dismissal opens HomeActivity. Failures fall back to session
 * validation or to an error popup. The shared isCheckingOrder flag keeps the delayed validation
 * off the payment path.
 */
package com.zaldatro.cwsgoodpay648556.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zaldatro.cwsgoodpay648556.R;
import com.zaldatro.cwsgoodpay648556.api.ApiService;
import com.zaldatro.cwsgoodpay648556.api.RetrofitClient;
import com.zaldatro.cwsgoodpay648556.models.SessionValidationResponse;
import com.zaldatro.cwsgoodpay648556.sdk.CheckOrderStatusSDK;
import com.zaldatro.cwsgoodpay648556.sdk.WebhookSDK;
import com.zaldatro.cwsgoodpay648556.utils.SharedPrefManager;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";
    /**
     * Request code passed with the permission request started from onCreate.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;

    private CircularProgressIndicator circularProgressIndicator;
    private SharedPrefManager sharedPrefManager;
    /**
     * Set true by handleDeepLink only when a payment return with a stored order id is found.
     * onCreate reads it to skip the delayed validateSession, so the two navigation paths do not
     * both run.
     */
    private boolean isCheckingOrder = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        circularProgressIndicator = findViewById(R.id.circularProgress);
        sharedPrefManager = new SharedPrefManager(this);

        // Request Permissions
        requestRequiredPermissions();

        // Set Status Bar Color dynamically
        setStatusBarColor();

        // Start the webhook SDK
        WebhookSDK.startWebhook();

        // Must run before the isCheckingOrder check below, because this is where the flag gets
        // set.
        handleDeepLink(getIntent());

        // Delay session validation; a payment return goes on from its own result instead
        if (!isCheckingOrder) {
            // A Handler created here posts to the main thread's looper, so validateSession runs on
            // the main thread 3000 ms later and the splash stays visible meanwhile.
            new Handler().postDelayed(this::validateSession, 3000);
        }
    }

    private void setStatusBarColor() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.lightBlue));
    }



    /**
     * Acts only on URIs whose scheme is exactly "goodpay"; other intents pass through with no
     * effect. The order to check is read from SharedPrefManager, not from the URI. A null or empty
     * id only logs an error; when called from onCreate, the normal delayed validation then still
     * runs.
     */
    private void handleDeepLink(Intent intent) {
        Uri data = intent.getData();
        if (data != null && "goodpay".equals(data.getScheme())) {
            Log.d(TAG, "App opened via deep link. Triggering order status check...");

            // Retrieve orderId from SharedPreferences
            String orderId = sharedPrefManager.getLastOrderId();
            if (orderId != null && !orderId.isEmpty()) {

                isCheckingOrder = true;
                showProgress(true);

                // Automatically call order status check SDK
                fetchOrderStatus(orderId);
            } else {
                Log.e(TAG, "No last order found in shared preferences.");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handle deep link when app is already running
        handleDeepLink(intent);
    }

    /**
     * Calls the order status check SDK and logs the response.
     */
    private void fetchOrderStatus(String orderId) {
        Log.d(TAG, "Fetching status for Order ID: " + orderId);
        CheckOrderStatusSDK.checkOrderStatus(orderId, new CheckOrderStatusSDK.OrderStatusCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "Order Status Response: " + response);
                // The response must be JSON with a string "status". "COMPLETED" or "SUCCESS", in
                // any case, forwards the "result" object. Any other status, a missing key or bad
                // JSON falls back to validateSession.
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    String status = jsonResponse.getString("status");

                    if ("COMPLETED".equalsIgnoreCase(status) || "SUCCESS".equalsIgnoreCase(status)) {

                        JSONObject transactionData = jsonResponse.getJSONObject("result");
                        sendStatusToLaravel(transactionData);

                    } else {
                        Log.e(TAG, "Payment Status Fetch Failed");
                        // Posted through runOnUiThread so the fallback, which starts an activity,
                        // runs on the main thread whichever thread the SDK calls back on.
                        runOnUiThread(SplashActivity.this::validateSession);
                    }

                } catch (Exception e) {
                    Log.e(TAG, "Error parsing order status response", e);
                    runOnUiThread(SplashActivity.this::validateSession);
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "Failed to fetch order status: " + error);
                runOnUiThread(SplashActivity.this::validateSession);
            }
        });
    }

    /**
     * Requires the result object to hold orderId, status, amount and utr readable by getString. A
     * missing key throws and ends in the "Unexpected error occurred!" popup. Every outcome hides
     * the spinner and ends in showPopup, so the user always reaches HomeActivity after closing it.
     */
    private void sendStatusToLaravel(JSONObject transactionData) {

        Log.d(TAG, "DEBUG: Full Transaction Data = " + transactionData.toString());
        try {
            String orderId = transactionData.getString("orderId");
            String status = transactionData.getString("status");
            String amount = transactionData.getString("amount");
            String utr = transactionData.getString("utr");

            String token = sharedPrefManager.getToken();
            Log.d(TAG, "📤 Sending API Request: Order ID = " + orderId + ", Status = " + status + ", Amount = " + amount + ", UTR = " + utr);


            ApiService apiService = RetrofitClient.getApiService();
            // Enqueued asynchronously. Retrofit on Android delivers onResponse and onFailure on
            // the main thread, which is why these callbacks touch views and show dialogs directly.
            Call<ResponseBody> call = apiService.updatePaymentStatus(token, orderId, status, amount, utr);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    showProgress(false);

                    // isSuccessful covers only HTTP 2xx codes. The body must then contain a
                    // boolean status, a string message and a number wallet_balance. Any missing
                    // field goes to the catch and shows a 0.0 balance.
                    if (response.isSuccessful()) {
                        try {
                            String responseString = response.body().string();
                            JSONObject jsonResponse = new JSONObject(responseString);

                            // A reply with status false still stores the new balance and shows the
                            // server's message as a failure popup.
                            boolean responseStatus = jsonResponse.getBoolean("status");
                            String message = jsonResponse.getString("message");
                            double walletBalance = jsonResponse.getDouble("wallet_balance");

                            // Update SharedPreferences with new wallet balance
                            sharedPrefManager.updateWalletBalance(walletBalance);

                            Log.d(TAG, "✅ Payment status updated successfully in Laravel. New Wallet Balance: " + walletBalance);

                            // Show popup with the result
                            showPopup(responseStatus, message, walletBalance);
                        } catch (Exception e) {
                            Log.e(TAG, "Error parsing Laravel response", e);
                            showPopup(false, "Payment status update failed", 0.0);
                        }
                    } else {
                        Log.e(TAG, "Failed to update status in Laravel.");
                        showPopup(false, "Payment update failed", 0.0);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e(TAG, "API call to Laravel failed: " + t.getMessage(), t);
                    showProgress(false);
                    showPopup(false, "Network error. Try again!", 0.0);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error parsing transaction data", e);
            showProgress(false);
            showPopup(false, "Unexpected error occurred!", 0.0);
        }
    }

    // Custom Popup Function: the user goes on to HomeActivity once the popup is closed
    private void showPopup(boolean isSuccess, String message, double walletBalance) {
        // Success and error types differ only in icon and title. Every case appends the balance,
        // so error paths read, for example, "Network error. Try again!\n💰 Wallet Balance: ₹0.0".
        SweetAlertDialog popup = new SweetAlertDialog(this, isSuccess ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE)
                .setTitleText(isSuccess ? "Success" : "Failed")
                .setContentText(message + "\n💰 Wallet Balance: ₹" + walletBalance)
                .setConfirmText("OK");
        // Navigation hangs on dismissal rather than on the confirm click, so HomeActivity opens
        // however the dialog is closed.
        popup.setOnDismissListener(dialog -> redirectToHome());
        popup.show();
    }


    /**
     * Only a null token goes straight to LoginActivity; an empty string is still sent to
     * validateToken. A body whose getError() equals 0 opens HomeActivity. A null body (such as on
     * an HTTP error), any other error code, or a network failure opens LoginActivity.
     */
    private void validateSession() {
        Log.d(TAG, "validateSession: Attempting to validate session.");
        String token = sharedPrefManager.getToken();
        if (token == null) {
            Log.w(TAG, "validateSession: Token is null. Proceeding with LoginActivity.");
            redirectToLogin();
            return;
        }

        ApiService apiService = RetrofitClient.getApiService();
        Call<SessionValidationResponse> call = apiService.validateToken(token);
        call.enqueue(new Callback<SessionValidationResponse>() {
            @Override
            public void onResponse(Call<SessionValidationResponse> call, Response<SessionValidationResponse> response) {
                if (response.body() != null && response.body().getError() == 0) {
                    redirectToHome();
                } else {
                    redirectToLogin();
                }
            }

            @Override
            public void onFailure(Call<SessionValidationResponse> call, Throwable t) {
                redirectToLogin();
            }
        });


    }

    /**
     * Both redirect methods finish this activity after starting the next one, so Back does not
     * return to the splash screen.
     */
    private void redirectToHome() {
        showProgress(false);
        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        finish();
    }

    private void redirectToLogin() {
        showProgress(false);
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        finish();
    }

    private void showProgress(boolean show) {
        circularProgressIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks for both permissions together if either is missing. Nothing waits for the answer, so
     * the splash flow carries on whatever the user chooses.
     */
    private void requestRequiredPermissions() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!hasPermissions(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Returns false at the first permission not granted; an empty array yields true.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
