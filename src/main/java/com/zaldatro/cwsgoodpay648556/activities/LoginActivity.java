/*
 * Runs the phone-number login screen. A stored token is first checked with validateToken, and if
 * the server accepts it the user goes straight to HomeActivity. Otherwise the user types a number:
 * a text watcher enables the send button at ten characters, and sendOtp validates the number,
 * calls sendOtp on the ApiService and routes by the returned error code to OTP entry, registration
 * or a toast. The flags isCheckingSession and isSendingOtp are shared by the watcher, the
 * callbacks, setUiInteractable and onResume, and each exit from a request clears the flag that
 * request set.
 */
package com.zaldatro.cwsgoodpay648556.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldatro.cwsgoodpay648556.R;
import com.zaldatro.cwsgoodpay648556.api.ApiService;
import com.zaldatro.cwsgoodpay648556.api.RetrofitClient;
import com.zaldatro.cwsgoodpay648556.models.LoginRequest;
import com.zaldatro.cwsgoodpay648556.models.LoginResponse;
import com.zaldatro.cwsgoodpay648556.models.SessionValidationResponse;
import com.zaldatro.cwsgoodpay648556.utils.SharedPrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private EditText etPhone;
    private Button btnSendOtp;
    private TextView tvRegister;
    private ProgressBar progressBar;

    /**
     * Set while a stored token is being checked with the server; the text watcher and
     * setUiInteractable keep the send button off while it is true, and onResume uses it to decide
     * whether the spinner stays.
     */
    private boolean isCheckingSession = false;
    /**
     * Set from the moment sendOtp passes validation until its request ends; it blocks repeat
     * clicks and stops the text watcher from enabling the button mid-request.
     */
    private boolean isSendingOtp = false;

    private static final String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Views must be bound before the watcher and listeners use them. validateSession runs
        // before the click listeners exist, so a session check can already be showing the spinner
        // when the form becomes clickable. Because initializeViews rethrows, a failure there skips
        // every later step and only the toast is shown.
        try {
            initializeViews();
            setupPhoneNumberValidation();
            validateSession();
            setupClickListeners();
        } catch (Exception e) {
            Log.e(TAG, "Error in onCreate: " + e.getMessage());
            Toast.makeText(this, "App initialization failed. Please restart.", Toast.LENGTH_SHORT).show();
        }
    }

    private void initializeViews() {
        try {
            etPhone = findViewById(R.id.etPhone);
            btnSendOtp = findViewById(R.id.btnSendOtp);
            tvRegister = findViewById(R.id.tvRegister);
            progressBar = findViewById(R.id.progressBar);

            // The button starts disabled; only the text watcher or setUiInteractable turn it on,
            // once exactly ten characters are present.
            btnSendOtp.setEnabled(false);
        } catch (Exception e) {
            Log.e(TAG, "Error initializing views: " + e.getMessage());
            throw e;
        }
    }

    private void setupPhoneNumberValidation() {
        try {
            etPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only the character count is checked here. sendOtp re-checks the trimmed text
                    // against a ten-digit pattern, so a ten-character entry such as 12345abcde
                    // enables the button but gets a field error on click.
                    boolean isValid = s.length() == 10;
                    btnSendOtp.setEnabled(isValid && !isSendingOtp && !isCheckingSession);

                    // Any typed character clears an error that sendOtp set earlier.
                    if (s.length() > 0) {
                        etPhone.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });
        } catch (Exception e) {
            Log.e(TAG, "Error setting up phone validation: " + e.getMessage());
        }
    }

    private void setupClickListeners() {
        try {
            btnSendOtp.setOnClickListener(v -> {
                // A second guard besides the disabled button, so a fast double tap cannot enqueue
                // two sendOtp requests.
                if (!isSendingOtp) {
                    sendOtp();
                }
            });

            tvRegister.setOnClickListener(v -> {
                try {
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);

                    // Pre-fill phone number if entered
                    String phone = etPhone.getText().toString().trim();
                    // String.matches must match the whole string, so the extra is added only for
                    // exactly ten digits; 98765 or 98765abcde opens registration without it.
                    if (!TextUtils.isEmpty(phone) && phone.matches("\\d{10}")) {
                        intent.putExtra("mobile_number", phone);
                    }

                    startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "Error navigating to register: " + e.getMessage());
                    Toast.makeText(this, "Cannot open registration", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Error setting up click listeners: " + e.getMessage());
        }
    }

    private void validateSession() {
        try {
            SharedPrefManager sharedPrefManager = new SharedPrefManager(this);
            String token = sharedPrefManager.getToken();

            // With no stored token there is nothing to check: isCheckingSession stays false and
            // the form is usable at once.
            if (TextUtils.isEmpty(token)) {
                return;
            }

            isCheckingSession = true;
            showLoading(true);

            ApiService apiService = RetrofitClient.getApiService();
            // A null service ends the check here, resetting the flag and the spinner before any
            // request is enqueued.
            if (apiService == null) {
                showLoading(false);
                isCheckingSession = false;
                Toast.makeText(this, "Network error. Please check connection.", Toast.LENGTH_SHORT).show();
                return;
            }

            Call<SessionValidationResponse> call = apiService.validateToken(token);
            call.enqueue(new Callback<SessionValidationResponse>() {
                @Override
                public void onResponse(Call<SessionValidationResponse> call, Response<SessionValidationResponse> response) {
                    isCheckingSession = false;
                    showLoading(false);

                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            SessionValidationResponse sessionResponse = response.body();

                            // Only error code 0 counts as a live session. It opens HomeActivity
                            // and finishes this screen, so Back does not return to login. Any
                            // other code, an unsuccessful status or an empty body silently leaves
                            // the user on the login form.
                            if (sessionResponse.getError() == 0) {
                                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error processing session validation: " + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<SessionValidationResponse> call, Throwable t) {
                    // A network failure is only logged; the user simply sees the login form.
                    isCheckingSession = false;
                    showLoading(false);
                    Log.e(TAG, "Session validation failed: " + t.getMessage());
                }
            });
        } catch (Exception e) {
            // Reset here too, so a synchronous exception does not leave the button blocked by
            // isCheckingSession.
            isCheckingSession = false;
            showLoading(false);
            Log.e(TAG, "Error in validateSession: " + e.getMessage());
        }
    }

    private void sendOtp() {
        String phone = etPhone.getText().toString().trim();

        // The trimmed text must be exactly ten digits; inner spaces or signs fail, e.g. 98765
        // 43210.
        if (TextUtils.isEmpty(phone) || !phone.matches("\\d{10}")) {
            etPhone.setError("Enter a valid 10-digit phone number");
            etPhone.requestFocus();
            return;
        }

        // The missing-service branch, the response callback, the failure callback and the catch
        // block clear this flag and re-enable the controls.
        isSendingOtp = true;
        showLoading(true);
        setUiInteractable(false);

        try {
            ApiService apiService = RetrofitClient.getApiService();
            if (apiService == null) {
                isSendingOtp = false;
                showLoading(false);
                setUiInteractable(true);
                handleOtpError("Network service unavailable");
                return;
            }

            // The trimmed, validated number goes to the server and, unchanged, to whichever screen
            // opens next.
            LoginRequest request = new LoginRequest(phone);
            Call<LoginResponse> call = apiService.sendOtp(request);

            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    // State is restored before branching, so the form is usable whether this
                    // screen stays visible or another activity is started on top of it.
                    isSendingOtp = false;
                    showLoading(false);
                    setUiInteractable(true);

                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            LoginResponse loginResponse = response.body();
                            // Error code 0 opens OTP entry and code 2 opens registration, both
                            // with the number in mobile_number. Any other code shows the server
                            // message, or Login failed when the message is null. This activity is
                            // not finished, so Back from either screen returns here and onResume
                            // resets the form.
                            if (loginResponse.getError() == 0) {
                                Intent intent = new Intent(LoginActivity.this, OtpVerificationActivity.class);
                                intent.putExtra("mobile_number", phone); // passing mobile number
                                startActivity(intent);
                            }else if (loginResponse.getError() == 2) {
                                // Navigate to RegisterActivity
                                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                                intent.putExtra("mobile_number", phone); // pass number for registration
                                startActivity(intent);
                            }
                            else {
                                Toast.makeText(LoginActivity.this,
                                        loginResponse.getMessage() != null ? loginResponse.getMessage() : "Login failed",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // An unsuccessful HTTP status or an empty body lands here, separately
                            // from the error codes above.
                            handleOtpError("Server error. Please try again.");
                        }
                    } catch (Exception e) {
                        handleOtpError("Error processing response");
                        Log.e(TAG, "Error processing OTP response: " + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    isSendingOtp = false;
                    showLoading(false);
                    setUiInteractable(true);
                    handleOtpError("Network error. Please check your connection.");
                    Log.e(TAG, "API call failed: " + t.getMessage());
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown synchronously while getting the service, building the
            // request or enqueueing it; exceptions inside the callbacks are handled there.
            isSendingOtp = false;
            showLoading(false);
            setUiInteractable(true);
            handleOtpError("Unexpected error occurred");
            Log.e(TAG, "Error in sendOtp: " + e.getMessage());
        }
    }

    /**
     * Shared by the sendOtp failure paths; each caller resets the flag and the controls first.
     */
    private void handleOtpError(String message) {
        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Changes only the spinner and the button label; enabling and disabling are left to
     * setUiInteractable and the text watcher.
     */
    private void showLoading(boolean show) {
        try {
            if (show) {
                progressBar.setVisibility(View.VISIBLE);
                btnSendOtp.setText("Processing...");
            } else {
                progressBar.setVisibility(View.GONE);
                btnSendOtp.setText("Send OTP");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in showLoading: " + e.getMessage());
        }
    }

    private void setUiInteractable(boolean interactable) {
        try {
            etPhone.setEnabled(interactable);
            // The button state is recomputed from the current text, so re-enabling never turns the
            // button on for an incomplete number, nor while the stored session is being checked.
            btnSendOtp.setEnabled(interactable && etPhone.getText().toString().length() == 10 && !isCheckingSession);
            tvRegister.setEnabled(interactable);
        } catch (Exception e) {
            Log.e(TAG, "Error in setUiInteractable: " + e.getMessage());
        }
    }

    /**
     * Returning to the foreground, for example via Back from the OTP screen, clears the sending
     * flag and restores the controls. isCheckingSession is not touched here, and its spinner stays.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isSendingOtp = false;
        setUiInteractable(true);
        // On first start onResume follows onCreate, so a session check begun there keeps the
        // spinner and the Processing... label until its callback hides them.
        showLoading(isCheckingSession);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
