/*
 * Lets the user confirm a login with a six-character code sent to the number passed in the
 * mobile_number extra. verifyOtp sends the number and code to the ApiService. On error code 0,
 * storeSessionData saves the returned profile and token through SharedPrefManager, then
 * HomeActivity opens and this screen finishes. The resend link is held off by a 30-second
 * CountDownTimer, and its label text doubles as its state: setUiInteractable re-enables the link
 * only when the label reads exactly Resend OTP. isVerifyingOtp guards against duplicate
 * submissions, and onDestroy cancels the countdown.
 */
package com.zaldatro.cwsgoodpay648556.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.zaldatro.cwsgoodpay648556.models.OtpVerificationRequest;
import com.zaldatro.cwsgoodpay648556.models.OtpVerificationResponse;
import com.zaldatro.cwsgoodpay648556.utils.SharedPrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpVerificationActivity extends AppCompatActivity {
    private static final String TAG = "OtpVerificationActivity";

    private TextView tvRegister;

    private TextView tvResendOtp, tvPhoneNumber;
    private EditText etOtp;
    private Button btnVerifyOtp;
    private ProgressBar progressBar;
    private String phoneNumber;

    /**
     * Countdown length in milliseconds, 30000 ms or 30 s, matching the initial Resend OTP in 30s
     * label set in startResendTimer.
     */
    private static final long RESEND_DELAY = 30000;
    /**
     * At most one countdown is kept: startResendTimer cancels the previous one before replacing
     * it, and onDestroy cancels the last.
     */
    private CountDownTimer resendTimer;
    /**
     * True from a validated verifyOtp call until its request ends; the text watcher and the click
     * listener check it to prevent a second submission.
     */
    private boolean isVerifyingOtp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification); // Your XML layout
        Log.d(TAG, "onCreate: OtpVerificationActivity started.");

        // Listeners read phoneNumber only when clicked, so it can be filled in after them. The
        // countdown starts at once, so the resend link is off for the first 30 seconds.
        initializeViews();
        setupOtpValidation();
        setupClickListeners();
        startResendTimer();

        phoneNumber = getIntent().getStringExtra("mobile_number");
        // The number is masked by replacing its first six characters: 9876543210 becomes
        // XXXXXX3210. A null or shorter number leaves tvPhoneNumber unchanged.
        if (phoneNumber != null && phoneNumber.length() >= 10) {
            String maskedPhone = "XXXXXX" + phoneNumber.substring(6);
            tvPhoneNumber.setText("+91 " + maskedPhone);
        }
    }

    private void initializeViews() {
        try {
            etOtp = findViewById(R.id.tvOtpVerification);
            btnVerifyOtp = findViewById(R.id.btnVerifyOtp);
            tvResendOtp = findViewById(R.id.tvResendOtp);
            tvPhoneNumber = findViewById(R.id.tvPhoneNumber);
            tvRegister = findViewById(R.id.tvRegister);
            progressBar = findViewById(R.id.progressBar);

            btnVerifyOtp.setEnabled(false);
            tvResendOtp.setEnabled(false);
        } catch (Exception e) {
            // Unlike the login screen, this catch does not rethrow, so onCreate goes on with the
            // remaining setup.
            Log.e(TAG, "Error initializing views: " + e.getMessage());
            Toast.makeText(this, "Error initializing screen", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupOtpValidation() {
        try {
            etOtp.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Counts characters only; the button turns on at exactly six and never while a
                    // verification is in flight.
                    boolean isValid = s.length() == 6;
                    btnVerifyOtp.setEnabled(isValid && !isVerifyingOtp);

                    if (s.length() > 0) {
                        etOtp.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {}
            });

            // The keyboard's Done action submits the same way as the button when six characters
            // are present. Returning true consumes the action, and other actions return false so
            // the default handling runs.
            etOtp.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard();
                    String otp = etOtp.getText().toString();
                    if (otp.length() == 6) {
                        verifyOtp();
                    }
                    return true;
                }
                return false;
            });
        } catch (Exception e) {
            Log.e(TAG, "Error setting up OTP validation: " + e.getMessage());
        }
    }

    private void setupClickListeners() {
        try {
            btnVerifyOtp.setOnClickListener(v -> {
                if (!isVerifyingOtp) {
                    hideKeyboard();
                    verifyOtp();
                }
            });

            tvResendOtp.setOnClickListener(v -> {
                // Resend runs only while the link is enabled, which happens once the countdown
                // finishes or setUiInteractable finds the finished label.
                if (tvResendOtp.isEnabled()) {
                    resendOtp();
                }
            });

            tvRegister.setOnClickListener(v -> {
                try {
                    hideKeyboard();
                    Intent intent = new Intent(OtpVerificationActivity.this, RegisterActivity.class);

                    // Pass the phone number to RegisterActivity if needed
                    if (phoneNumber != null) {
                        // The unmasked number is forwarded so registration can start with it.
                        intent.putExtra("mobile_number", phoneNumber);
                    }

                    startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "Error navigating to register: " + e.getMessage());
                    Toast.makeText(this, "Cannot open registration", Toast.LENGTH_SHORT).show();
                }
            });

            // Tapping the scroll container outside the field dismisses the keyboard.
            findViewById(R.id.scrollView).setOnClickListener(v -> hideKeyboard());
        } catch (Exception e) {
            Log.e(TAG, "Error setting up click listeners: " + e.getMessage());
        }
    }

    private void startResendTimer() {
        // Disabling the link and setting the 30s label right away covers the time before the first
        // tick.
        tvResendOtp.setEnabled(false);
        tvResendOtp.setText("Resend OTP in 30s");

        // Cancelling the old timer keeps two countdowns from writing to the same label after a
        // resend.
        if (resendTimer != null) {
            resendTimer.cancel();
        }

        resendTimer = new CountDownTimer(RESEND_DELAY, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: with 12750 ms left the label shows Resend
                // OTP in 12s.
                long seconds = millisUntilFinished / 1000;
                tvResendOtp.setText("Resend OTP in " + seconds + "s");
            }

            @Override
            public void onFinish() {
                // setUiInteractable compares against this exact text, so changing it here means
                // changing that check too.
                tvResendOtp.setText("Resend OTP");
                tvResendOtp.setEnabled(true);
            }
        };
        resendTimer.start();
    }

    private void hideKeyboard() {
        try {
            // The window token comes from whichever view has focus; with no focused view nothing
            // is hidden.
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error hiding keyboard: " + e.getMessage());
        }
    }

    private void verifyOtp() {
        String otp = etOtp.getText().toString().trim();

        // Only the length of the trimmed text is checked, and any characters are accepted. On
        // failure the field shows an error and the keyboard is reopened for correction.
        if (TextUtils.isEmpty(otp) || otp.length() != 6) {
            etOtp.setError("Enter a valid 6-digit OTP");
            etOtp.requestFocus();
            showKeyboard(etOtp);
            return;
        }

        // Without the extra there is no number to verify against, so no request is sent and the
        // flag stays false.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, "Phone number not available", Toast.LENGTH_SHORT).show();
            return;
        }

        // The missing-service branch, the response callback, the failure callback and the catch
        // block clear this flag and restore the controls.
        isVerifyingOtp = true;
        showLoading(true);
        setUiInteractable(false);

        try {
            ApiService apiService = RetrofitClient.getApiService();
            if (apiService == null) {
                isVerifyingOtp = false;
                showLoading(false);
                setUiInteractable(true);
                handleVerificationError("Network service unavailable");
                return;
            }

            // Create request and API call
            OtpVerificationRequest request = new OtpVerificationRequest(phoneNumber, otp);
            Call<OtpVerificationResponse> call = apiService.verifyOtp(request);
            Log.d(TAG, "verifyOtp: API call initiated.");

            call.enqueue(new Callback<OtpVerificationResponse>() {
                @Override
                public void onResponse(Call<OtpVerificationResponse> call, Response<OtpVerificationResponse> response) {
                    isVerifyingOtp = false;
                    showLoading(false);
                    setUiInteractable(true);

                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            OtpVerificationResponse otpResponse = response.body();
                            Log.d(TAG, "onResponse: API response received. Error Code: " + otpResponse.getError());

                            // Error code 0 stores the session first, so it is saved before
                            // HomeActivity starts, and finish removes this screen so Back does not
                            // return to code entry. Any other code toasts the server message as it
                            // is.
                            if (otpResponse.getError() == 0) {
                                Log.d(TAG, "onResponse: OTP verification successful.");
                                storeSessionData(otpResponse);
                                Log.d(TAG, "onResponse: Redirecting to HomeActivity.");
                                Intent intent = new Intent(OtpVerificationActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Log.w(TAG, "onResponse: OTP verification failed. Message: " + otpResponse.getMessage());
                                Toast.makeText(OtpVerificationActivity.this, otpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // An unsuccessful HTTP status or an empty body is reported as an
                            // invalid code, separately from the server's own error codes.
                            Log.e(TAG, "onResponse: API response failed.");
                            handleVerificationError("Invalid OTP. Please try again.");
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error processing OTP response: " + e.getMessage());
                        handleVerificationError("Error processing response");
                    }
                }

                @Override
                public void onFailure(Call<OtpVerificationResponse> call, Throwable t) {
                    isVerifyingOtp = false;
                    showLoading(false);
                    setUiInteractable(true);
                    Log.e(TAG, "onFailure: API call failed. Error: " + t.getMessage(), t);
                    handleVerificationError("Network error. Please check your connection.");
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown synchronously before or while enqueueing, restoring the
            // flag and controls just as the callbacks do.
            isVerifyingOtp = false;
            showLoading(false);
            setUiInteractable(true);
            Log.e(TAG, "Error in verifyOtp: " + e.getMessage());
            handleVerificationError("Unexpected error occurred");
        }
    }

    private void resendOtp() {
        // No in-flight flag is used here; disabling the controls during the request is what stops
        // repeated resends.
        showLoading(true);
        setUiInteractable(false);

        try {
            // A null service throws on the chained call and is handled by the catch block below,
            // which restores the controls.
            RetrofitClient.getApiService().sendOtp(new LoginRequest(phoneNumber)).enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    // A screen destroyed meanwhile starts no countdown that nothing would cancel.
                    if (isDestroyed()) {
                        return;
                    }
                    // setUiInteractable re-enables the link because its label still reads Resend
                    // OTP. On success startResendTimer then disables it again and starts a fresh
                    // 30-second countdown; on failure it stays clickable for another try.
                    showLoading(false);
                    setUiInteractable(true);
                    if (response.isSuccessful() && response.body() != null && response.body().getError() == 0) {
                        startResendTimer();
                        Toast.makeText(OtpVerificationActivity.this, "OTP sent successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OtpVerificationActivity.this, "Failed to resend OTP", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    showLoading(false);
                    setUiInteractable(true);
                    Toast.makeText(OtpVerificationActivity.this, "Failed to resend OTP", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            showLoading(false);
            setUiInteractable(true);
            Log.e(TAG, "Error in resendOtp: " + e.getMessage());
            Toast.makeText(this, "Failed to resend OTP", Toast.LENGTH_SHORT).show();
        }
    }

    private void showKeyboard(View view) {
        if (view != null) {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception e) {
                Log.e(TAG, "Error showing keyboard: " + e.getMessage());
            }
        }
    }

    /**
     * Shared toast helper for the failure paths of verifyOtp; callers restore state first.
     */
    private void handleVerificationError(String message) {
        Toast.makeText(OtpVerificationActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Changes only the spinner and the verify button's label; enabled states are set by
     * setUiInteractable.
     */
    private void showLoading(boolean show) {
        try {
            if (show) {
                progressBar.setVisibility(View.VISIBLE);
                btnVerifyOtp.setText("Verifying...");
            } else {
                progressBar.setVisibility(View.GONE);
                btnVerifyOtp.setText("Verify OTP");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in showLoading: " + e.getMessage());
        }
    }

    private void setUiInteractable(boolean interactable) {
        try {
            etOtp.setEnabled(interactable);
            btnVerifyOtp.setEnabled(interactable && etOtp.getText().toString().length() == 6);
            // The resend link comes back only when its label is exactly Resend OTP, i.e. the
            // countdown has finished. Mid-countdown the label reads, for example, Resend OTP in
            // 12s, and the link stays off.
            tvResendOtp.setEnabled(interactable && tvResendOtp.getText().toString().equals("Resend OTP"));
            tvRegister.setEnabled(interactable);
        } catch (Exception e) {
            Log.e(TAG, "Error in setUiInteractable: " + e.getMessage());
        }
    }

    private void storeSessionData(OtpVerificationResponse response) {
        Log.d(TAG, "storeSessionData: Storing session data.");
        try {
            SharedPrefManager sharedPrefManager = new SharedPrefManager(this);
            // Passes eleven fields in the order saveUserData takes them. A failure is only logged,
            // and verifyOtp still opens HomeActivity.
            sharedPrefManager.saveUserData(
                    response.getUserId(), response.getName(), response.getToken(),
                    response.getRoleId(), response.getOutletName(), response.getEmailAddress(),
                    response.getMobileNumber(), response.getProfilePic(), response.getKycId(),
                    response.getWalletBalance(), response.getPanStatus()
            );
            Log.d(TAG, "storeSessionData: Session data saved successfully.");
        } catch (Exception e) {
            Log.e(TAG, "Error storing session data: " + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start this runs right after onCreate, and setUiInteractable leaves the link
        // disabled because the label still shows the countdown. Coming back to the screen clears
        // any in-flight flag and the spinner.
        isVerifyingOtp = false;
        setUiInteractable(true);
        showLoading(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer update this screen's label after it is
        // destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }
}
