/*
 * Takes a wallet top-up amount, checks it, then runs two network steps in order. First it creates
 * an order through ApiHelper with the stored user id and token. Then it passes the returned order
 * id and the amount to UpiPgBusiness.createOrder, and opens PaymentActivity with the payment_url
 * from that reply. onCreate reads the token and user id from SharedPrefManager and sends the user
 * to LoginActivity when either is missing, so the payment flow only starts with both set. A
 * failure at any step ends in a log entry or a toast, and nothing is retried.
 */
package com.zaldatro.cwsgoodpay648556.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldatro.cwsgoodpay648556.R;
import com.zaldatro.cwsgoodpay648556.sdk.UpiPgBusiness;
import com.zaldatro.cwsgoodpay648556.utils.ApiHelper;
import com.zaldatro.cwsgoodpay648556.utils.SharedPrefManager;
import com.google.android.material.textfield.TextInputEditText;

import org.json.JSONObject;

public class AddWalletActivity extends AppCompatActivity {

    private static final String TAG = "AddWalletActivity";

    private TextInputEditText amountEditText;
    private Button submitButton;

    /**
     * Both credentials are read once in onCreate and reused for the order call and the payment
     * call, so a token changed elsewhere is not seen until the screen is recreated.
     */
    private String userToken;
    private String userId;
    /**
     * Set only after the server confirms the order. It is also saved through saveLastOrderId
     * before the payment step, so the id is stored even when that step later fails.
     */
    private String orderId;

    private SharedPrefManager sharedPrefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wallet);

        amountEditText = findViewById(R.id.amountEditText);
        submitButton = findViewById(R.id.submitButton);

        sharedPrefManager = new SharedPrefManager(this);
        userToken = sharedPrefManager.getToken();
        userId = sharedPrefManager.getUserId();

        // finish plus return keeps the click listener from being attached, so initiatePayment can
        // never run without a token and user id.
        if (userToken == null || userId == null) {
            Log.e(TAG, "User not authenticated. Redirecting to login.");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        submitButton.setOnClickListener(v -> initiatePayment());
    }

    private void initiatePayment() {
        String amountString = amountEditText.getText().toString();
        // An empty field stops here with a field error. No network call is made until the amount
        // passes every check.
        if (amountString.isEmpty()) {
            Log.e(TAG, "Amount is empty");
            amountEditText.setError("Amount is required");
            return;
        }

        double amount;
        // Double.parseDouble trims surrounding spaces and accepts forms like "1e2" (100.0), while
        // text such as "abc" throws and lands on the error below.
        try {
            amount = Double.parseDouble(amountString);
        } catch (NumberFormatException e) {
            amountEditText.setError("Enter a valid amount");
            return;
        }

        // Values below 10 are rejected, so "0.5" and "5" stop here.
        if (amount < 10) {
            Log.e(TAG, "Amount is less than minimum limit");
            amountEditText.setError("Amount must be at least ₹10");
            return;
        }

        Log.d(TAG, "Creating order in Laravel for Amount: ₹" + amount);

        // String.valueOf(double) always has a decimal part, so input "10" is sent as "10.0" and
        // "250.5" as "250.5"; the same string form goes to the payment call.
        ApiHelper.createPaymentOrder(userId, String.valueOf(amount), userToken, new ApiHelper.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // A missing "status" or "order_id" key throws JSONException, which the catch
                    // below only logs, so the user sees no message in that case.
                    if (jsonResponse.getBoolean("status")) {
                        orderId = jsonResponse.getString("order_id");
                        Log.d(TAG, "Order Created: " + orderId);
                        sharedPrefManager.saveLastOrderId(orderId);
                        // amount here is the validated local value captured by the callback, not a
                        // re-read of the text field.
                        initiateUPIPayment(amount, orderId);
                    } else {
                        Toast.makeText(AddWalletActivity.this, "Failed to create payment order", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error parsing order response", e);
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "Order Creation Error: " + error);
                Toast.makeText(AddWalletActivity.this, "Error creating payment order", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initiateUPIPayment(double amount, String orderId) {
        Log.d(TAG, "Initiating payment for Order ID: " + orderId + ", Amount: ₹" + amount);

        // Arguments in order are the saved mobile number, the session token, the amount string,
        // the server order id, the callback address, and two fixed description labels.
        UpiPgBusiness.createOrder(
                sharedPrefManager.getMobileNumber(),
                userToken,
                String.valueOf(amount),
                orderId,
                "https://gateway.example/payment-callback",
                "Add Wallet",
                "UPI Payment",
                new UpiPgBusiness.OrderCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG, "Payment Response: " + response);
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            if (jsonResponse.getBoolean("status")) {
                                // The URL is read from the nested "result" object; if that object
                                // or key is absent, the exception is logged and no screen opens.
                                String paymentUrl = jsonResponse.getJSONObject("result").getString("payment_url");
                                // The payment page opens in PaymentActivity. This activity gets
                                // no result back from it.
                                startActivity(new Intent(AddWalletActivity.this, PaymentActivity.class).putExtra("paymentUrl", paymentUrl));
                            } else {
                                Toast.makeText(AddWalletActivity.this, "Payment Failed", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "Error parsing payment response", e);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(TAG, "Payment Error: " + error);
                        Toast.makeText(AddWalletActivity.this, "Payment initiation failed", Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }
}
