/*
 * Shows a biometric prompt as soon as the screen is created, and closes the screen after saving a
 * marker through SharedPrefManager on success. The prompt's callbacks run on a single-thread
 * executor, so each toast is posted through runOnUiThread, and the executor is shut down in
 * onDestroy. An authentication error, which includes pressing the Cancel button, or a back press
 * finishes every activity in the task and ends the process. A failed attempt only shows a toast.
 */
package com.zaldatro.cwsgoodpay648556.activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;

import com.zaldatro.cwsgoodpay648556.R;
import com.zaldatro.cwsgoodpay648556.utils.SharedPrefManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BiometricAuthActivity extends AppCompatActivity {

    private static final String TAG = "BiometricAuthActivity";
    /**
     * Created in onCreate and handed to BiometricPrompt as the callback thread; onDestroy relies
     * on it being non-null.
     */
    private ExecutorService executor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biometric_auth);

        executor = Executors.newSingleThreadExecutor();
        BiometricPrompt biometricPrompt = new BiometricPrompt(BiometricAuthActivity.this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // The toast is queued for the UI thread, while the exit calls below run right away
                // on the executor thread.
                runOnUiThread(() -> Toast.makeText(BiometricAuthActivity.this, "Authentication error: " + errString, Toast.LENGTH_SHORT).show());
                // Close the task and exit the app
                finishAffinity(); // Close all activities
                System.exit(0);   // Exit the app
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                runOnUiThread(() -> Toast.makeText(BiometricAuthActivity.this, "Authentication succeeded", Toast.LENGTH_SHORT).show());

                SharedPrefManager sharedPrefManager = new SharedPrefManager(BiometricAuthActivity.this);
                // The stored value is the fixed string "biometric_data"; nothing from the
                // authentication result is saved.
                sharedPrefManager.saveBiometricData("biometric_data"); // Save marker data for biometric

                finish(); // Go back to previous screen
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                runOnUiThread(() -> Toast.makeText(BiometricAuthActivity.this, "Authentication failed", Toast.LENGTH_SHORT).show());
            }
        });

        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Biometric Login")
                .setSubtitle("Use your biometric credentials to log in")
                .setNegativeButtonText("Cancel")
                .build();

        // Called from onCreate, so each time the activity is created again, for example after a
        // configuration change, a new prompt is shown.
        biometricPrompt.authenticate(promptInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the executor from taking new tasks once the screen is gone.
        executor.shutdown();
    }

    @Override
    public void onBackPressed() {
        // Close the task and exit the app
        finishAffinity(); // Close all activities
        System.exit(0);   // Exit the app
    }
}
