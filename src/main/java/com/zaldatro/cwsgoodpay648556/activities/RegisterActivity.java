/*
 * Collects name, email, mobile number and an optional refer code, checks the required fields, and
 * posts them through ApiService.register. The phone field may be prefilled from the
 * "mobile_number" extra. The button stays disabled while the call is in flight and is re-enabled
 * by whichever callback runs. Only a successful body with error 0 moves on and closes this screen;
 * every other outcome shows a toast.
 */
package com.zaldatro.cwsgoodpay648556.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldatro.cwsgoodpay648556.R;
import com.zaldatro.cwsgoodpay648556.api.RetrofitClient;
import com.zaldatro.cwsgoodpay648556.models.LoginResponse;
import com.zaldatro.cwsgoodpay648556.models.RegisterRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers a new number. The backend creates the user and sends an OTP, so a successful
 * registration continues to OtpVerificationActivity with the number in "mobile_number".
 */
public class RegisterActivity extends AppCompatActivity {

    private static final String TAG = "RegisterActivity";

    private EditText etFirstName, etLastName, etEmail, etPhone, etRefercode;
    private Button btnRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etEmail = findViewById(R.id.etEmail);
        etPhone = findViewById(R.id.etPhone);
        etRefercode = findViewById(R.id.etRefercode);
        btnRegister = findViewById(R.id.btnRegister);

        // Prefill only: the user can still edit the number before it is sent.
        String mobileNumber = getIntent().getStringExtra("mobile_number");
        if (mobileNumber != null) {
            etPhone.setText(mobileNumber);
        }

        btnRegister.setOnClickListener(v -> register());
    }

    private void register() {
        String firstName = etFirstName.getText().toString().trim();
        String lastName = etLastName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        // The refer code is not checked, so an empty string is sent when the field is left blank.
        String refercode = etRefercode.getText().toString().trim();

        // Each empty required field gets its own error, and nothing is sent.
        boolean valid = requireField(etFirstName, firstName, "Enter your first name");
        // Uses &= rather than && so every field is checked even after one fails. With first and
        // last name both empty, both fields show their error at once.
        valid &= requireField(etLastName, lastName, "Enter your last name");
        valid &= requireField(etEmail, email, "Enter your email");
        valid &= requireField(etPhone, phone, "Enter your mobile number");
        if (!valid) {
            return;
        }

        // Blocks a second tap from sending a duplicate registration while this one is pending.
        btnRegister.setEnabled(false);
        RegisterRequest request = new RegisterRequest(firstName, lastName, email, phone, refercode);
        RetrofitClient.getApiService().register(request).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                btnRegister.setEnabled(true);
                if (response.isSuccessful() && response.body() != null && response.body().getError() == 0) {
                    Intent intent = new Intent(RegisterActivity.this, OtpVerificationActivity.class);
                    // phone is the value read before the call, so the next screen gets the number
                    // that was actually registered even if the field changed meanwhile.
                    intent.putExtra("mobile_number", phone);
                    startActivity(intent);
                    // finish() drops this screen, so Back from the OTP screen does not return to
                    // the filled-in form.
                    finish();
                } else {
                    // Retrofit leaves body() null for a non-2xx reply, so such replies fall
                    // through to the generic text.
                    String message = response.body() != null ? response.body().getMessage() : null;
                    Toast.makeText(RegisterActivity.this, message != null ? message : "Registration failed",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                btnRegister.setEnabled(true);
                Log.e(TAG, "Registration failed: " + t.getMessage());
                Toast.makeText(RegisterActivity.this, "Network error. Please check your connection.",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean requireField(EditText field, String value, String error) {
        // Values are trimmed before this check, so a field holding only spaces counts as empty.
        if (TextUtils.isEmpty(value)) {
            field.setError(error);
            return false;
        }
        return true;
    }
}
