/*
 * Shows the signed-in user's picture, name and phone from SharedPrefManager and offers settings
 * actions: referral, privacy policy, a screen-lock switch and logout. onCreate binds the views,
 * fills them from stored preferences, sets the switch from the saved lock flag and only then
 * attaches its listener. Turning the switch on launches BiometricAuthActivity and stores true, and
 * turning it off clears lock data and stores false. Logout wipes all stored data and restarts at
 * LoginActivity in a fresh task.
 */
package com.zaldatro.cwsgoodpay648556.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.zaldatro.cwsgoodpay648556.R;
import com.zaldatro.cwsgoodpay648556.utils.SharedPrefManager;

public class ProfileSettingsActivity extends AppCompatActivity {
    private static final String TAG = "ProfileSettingsActivity";

    private ImageView ivProfilePic;
    private TextView tvUserName;
    private TextView tvUserPhone;
    private Switch screenLockSwitch;
    private SharedPrefManager sharedPrefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_settings);

        sharedPrefManager = new SharedPrefManager(this);

        // Initialize UI components and set listeners
        initUI();
        // This must follow initUI, because it writes into the view fields that initUI assigns.
        displayUserData();

        // Load screen lock preference
        boolean isScreenLockEnabled = sharedPrefManager.isScreenLockEnabled();
        // The switch state is set before the listener is attached, so restoring the saved state
        // does not run enableScreenLock or disableScreenLock.
        screenLockSwitch.setChecked(isScreenLockEnabled);

        screenLockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Enable screen lock
                enableScreenLock();
            } else {
                // Disable screen lock
                disableScreenLock();
            }
        });

        // Set custom status bar color
        setStatusBarColor();
    }

    private void enableScreenLock() {
        // Start the BiometricAuthActivity to set up the screen lock
        Intent intent = new Intent(this, BiometricAuthActivity.class);
        // The preference below is written right after the launch call, without waiting for any
        // result from BiometricAuthActivity.
        startActivity(intent);

        // Save screen lock preference
        sharedPrefManager.saveScreenLockPreference(true);
    }

    private void disableScreenLock() {
        // Clear stored screen lock data
        sharedPrefManager.clearScreenLockData();

        // Save screen lock preference
        sharedPrefManager.saveScreenLockPreference(false);
        Toast.makeText(this, "Screen lock disabled", Toast.LENGTH_SHORT).show();
    }

    private void initUI() {
        ivProfilePic = findViewById(R.id.ivProfilePic);
        tvUserName = findViewById(R.id.tvUserName);
        tvUserPhone = findViewById(R.id.tvUserPhone);
        screenLockSwitch = findViewById(R.id.switchScreenLock);

        // Each card maps to a fixed position in handleSettingsOptionClick: 0 for refer, 1 for
        // privacy, 2 for screen lock and 3 for logout.
        View cardRefer = findViewById(R.id.cardRefer);
        View cardPrivacySettings = findViewById(R.id.cardPrivacySettings);
        View cardScreenLock = findViewById(R.id.cardScreenLock);
        View cardLogout = findViewById(R.id.cardLogout);

        // Click listeners for settings options
        cardRefer.setOnClickListener(v -> handleSettingsOptionClick(0));
        cardPrivacySettings.setOnClickListener(v -> handleSettingsOptionClick(1));
        cardScreenLock.setOnClickListener(v -> handleSettingsOptionClick(2));
        cardLogout.setOnClickListener(v -> handleSettingsOptionClick(3));
    }

    private void displayUserData() {
        String profilePicFileName = sharedPrefManager.getProfilePic();
        String userName = sharedPrefManager.getUserName();
        String userPhone = sharedPrefManager.getMobileNumber();

        // A null, empty or whitespace-only file name falls back to the bundled default avatar,
        // with no network load.
        if (profilePicFileName != null && !profilePicFileName.trim().isEmpty()) {
            // The stored value is treated as a bare file name and appended to a fixed base path,
            // so a full URL stored there would be appended as it is.
            String profilePicUrl = "https://images.example//profile_pic/" + profilePicFileName;
            // Glide shows the default avatar while the image loads, and again if the load fails.
            Glide.with(this)
                    .load(profilePicUrl)
                    .placeholder(R.drawable.profileuser)
                    .error(R.drawable.profileuser)
                    .into(ivProfilePic);
        } else {
            ivProfilePic.setImageResource(R.drawable.profileuser);
        }

        // Null values show fallback text instead of an empty field.
        tvUserName.setText(userName != null ? userName : "Name not available");
        tvUserPhone.setText(userPhone != null ? userPhone : "Phone not available");

        Log.d(TAG, "User Name: " + userName + ", Phone: " + userPhone);
    }

    private void handleSettingsOptionClick(int position) {
        switch (position) {
            case 0:
                Log.d(TAG, "Refer Settings clicked");
                Intent referIntent = new Intent(this, ReferActivity.class);
                startActivity(referIntent);
                break;
            case 1:
                Log.d(TAG, "Privacy Settings clicked");
                Intent privacyIntent = new Intent(this, PrivacySettingsActivity.class);
                startActivity(privacyIntent);
                break;
            // Tapping the card itself only logs, and toggling happens only through the switch's
            // change listener.
            case 2:
                Log.d(TAG, "Screen Lock Enable clicked");
                // Logic already handled by the Switch listener
                break;
            case 3:
                Log.d(TAG, "Logout clicked");
                performLogout();
                break;
            // This case is not reached from the shown listeners, which pass only positions 0 to 3.
            default:
                Log.w(TAG, "Unknown option clicked");
        }
    }

    private void performLogout() {
        // Clear all session data
        sharedPrefManager.clearAll();

        Log.i(TAG, "User logged out. Session cleared.");

        // Redirect to LoginActivity
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK combined with NEW_TASK discards every activity in the current task, so back
        // navigation cannot return to signed-in screens after the session is cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        // Show a logout confirmation message
        Toast.makeText(this, "You have been logged out.", Toast.LENGTH_SHORT).show();

        // Finish current activity
        finish();
    }

    private void setStatusBarColor() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.primary));
    }
}
