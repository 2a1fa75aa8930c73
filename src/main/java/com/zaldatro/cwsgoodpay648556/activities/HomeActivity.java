/*
 * HomeActivity is the main dashboard. It fills the header (outlet name, wallet balance and profile
 * picture) from values stored in SharedPrefManager, builds four service grids and wires the footer
 * and the other navigation taps. On start-up without a network it shows only cached values. With a
 * network it asks the server whether the stored token is valid, then fetches the user's data,
 * saves it back to preferences and redraws the header from what was saved. A Handler repeats the
 * token check every 30 seconds between onResume and onPause. A rejected token sends the user to a
 * login screen in a cleared task.
 */
package com.zaldatro.cwsgoodpay648556.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zaldatro.cwsgoodpay648556.R;
import com.zaldatro.cwsgoodpay648556.adapters.GridAdapter;
import com.zaldatro.cwsgoodpay648556.api.ApiService;
import com.zaldatro.cwsgoodpay648556.api.RetrofitClient;
import com.zaldatro.cwsgoodpay648556.models.GridItem;
import com.zaldatro.cwsgoodpay648556.models.SessionValidationResponse;
import com.zaldatro.cwsgoodpay648556.models.UserDataResponse;
import com.zaldatro.cwsgoodpay648556.utils.NetworkUtils;
import com.zaldatro.cwsgoodpay648556.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity {

    private static final String TAG = "HomeActivity";
    /**
     * Interval in milliseconds between periodic session checks: 30000 ms, so a check repeats every
     * 30 seconds while the screen is resumed. It is also the wait before the first check after
     * each onResume.
     */
    private static final int SESSION_VALIDATION_DELAY = 30000;

    // UI Components
    private TextView tvWalletBalance;
    /**
     * Shows the outlet name from stored preferences; it is left as it was when that value is null
     * or empty.
     */
    private TextView tvStore;
    private TextView tvLiveLocation;
    private ImageView profilePicImageView;
    private GridView gridRecharge;
    private GridView gridFinancial;
    private GridView gridTravel;
    private GridView gridGovernment;
    /**
     * Made visible in initializeViews. It is hidden only when the first session check answers or
     * fails, or when offline mode is shown.
     */
    private ProgressBar progressBar;


    // Management Classes
    private SharedPrefManager sharedPrefManager;

    // Session Management
    private Handler sessionValidationHandler = new Handler();
    /**
     * Built once in setupSessionValidation, posted in onResume and removed in onPause, so the
     * periodic checks run only while the screen is in front.
     */
    private Runnable sessionValidationRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize with error handling
        try {
            // Every step in this try depends on the layout. Any exception here, including the one
            // initializeViews rethrows, ends in the catch that sends the user to login.
            setContentView(R.layout.activity_home);
            Log.d(TAG, "ContentView set successfully");

            setStatusBarColor();
            initializeViews();
            setupSessionValidation();
            // Must exist before the network branch below, because showOfflineMode and
            // validateSession both read the token or cached values from it. setupSessionValidation
            // only builds the runnable, so it can run before this line.
            sharedPrefManager = new SharedPrefManager(this);

            // Check network availability
            if (!NetworkUtils.isNetworkAvailable(this)) {
                // Without connectivity the screen shows only what an earlier refresh saved and
                // hides the progress bar without contacting the server.
                showOfflineMode();
            } else {
                // Online, the token is checked first; only an accepted token leads on to
                // refreshUserData, which stores fresh values and redraws.
                validateSession();
            }

            setupGridViews();
            setupFooterNavigation();
            setupClickListeners();
            // The lock screen this may open is placed on top of the fully built dashboard, which
            // stays in the back stack beneath it.
            checkBiometricAuth();

        } catch (Exception e) {
            Log.e(TAG, "App initialization failed: " + e.getMessage(), e);
            Toast.makeText(this, "App initialization failed. Please restart.", Toast.LENGTH_SHORT).show();
            // Any start-up failure is treated like an invalid session: the user is shown a toast
            // and sent to login.
            redirectToLogin();
        }
        // The refer and logout entries are wired here, after the try/catch block, unlike the
        // footer items that setupFooterNavigation handles.
        LinearLayout navRefer = findViewById(R.id.nav_refer);
        navRefer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigate to ReferActivity
                Intent intent = new Intent(HomeActivity.this, ReferActivity.class);
                startActivity(intent);
            }
        });
        LinearLayout navLogout = findViewById(R.id.nav_logout);
        // Logout clears every stored value, whereas redirectToLogin leaves stored data in place.
        navLogout.setOnClickListener(v -> performLogout());
    }

    /**
     * Logs the user out by clearing session and redirecting to login
     */
    private void performLogout() {
        // 1. Clear all stored user session data
        sharedPrefManager.clearAll();

        // 2. Log action
        Log.i(TAG, "User logged out. Session cleared.");

        // 3. Navigate back to Login screen
        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
        // Clear the back stack so the user can't press 'Back' to return to the app
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setFlags overwrites any flags already on the intent, unlike addFlags in redirectToLogin;
        // either way the task is cleared before login starts.
        startActivity(intent);

        // 4. Notify user
        Toast.makeText(this, "You have been logged out.", Toast.LENGTH_SHORT).show();

        // 5. Finish current activity
        finish();
    }
    /**
     * Looks up every view the other methods use. findViewById returns null instead of throwing for
     * an id missing from the layout, which is why later code null-checks these fields.
     */
    private void initializeViews() {
        try {
            tvWalletBalance = findViewById(R.id.balenceText);
            tvStore = findViewById(R.id.addAddressText);
            tvLiveLocation = findViewById(R.id.liveLocationText);
            profilePicImageView = findViewById(R.id.profilePic);

            gridRecharge = findViewById(R.id.gridRecharge);
            gridFinancial = findViewById(R.id.gridFinancial);
            gridTravel = findViewById(R.id.gridTravel);
            gridGovernment = findViewById(R.id.gridGovernment);

            progressBar = findViewById(R.id.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            Log.d(TAG, "All views initialized successfully");

        } catch (Exception e) {
            Log.e(TAG, "Error initializing views: " + e.getMessage(), e);
            // Rethrowing turns a failed lookup into a start-up failure, which onCreate's catch
            // handles by returning to login.
            throw new RuntimeException("View initialization failed", e);
        }
    }

    /**
     * Builds four fixed lists of four services, each pairing a label, an icon drawable and the
     * activity to open. Only Mobile Recharge and DTH open their own screens; every other entry
     * points at ComingSoonActivity.
     */
    private void setupGridViews() {
        try {
            Log.d(TAG, "Setting up grid views...");

            // Group 1: Recharge & Bill Payments
            List<GridItem> rechargeItems = new ArrayList<>();
            rechargeItems.add(new GridItem("Mobile Recharge", R.drawable.recharger, MobileRechargeActivity.class));
            rechargeItems.add(new GridItem("DTH", R.drawable.dth, DthRechargeActivity.class));
            rechargeItems.add(new GridItem("Electricity", R.drawable.electricity, ComingSoonActivity.class));
            rechargeItems.add(new GridItem("Gas", R.drawable.gas, ComingSoonActivity.class));

            // Group 2: Financial Services
            List<GridItem> financialItems = new ArrayList<>();
            financialItems.add(new GridItem("Bank Transfer", R.drawable.depositcash, ComingSoonActivity.class));
            financialItems.add(new GridItem("Credit Card", R.drawable.creditcard, ComingSoonActivity.class));
            financialItems.add(new GridItem("Insurance", R.drawable.payout, ComingSoonActivity.class));
            financialItems.add(new GridItem("Loan", R.drawable.aep, ComingSoonActivity.class));

            // Group 3: Travel Services
            List<GridItem> travelItems = new ArrayList<>();
            travelItems.add(new GridItem("Flight", R.drawable.flight, ComingSoonActivity.class));
            travelItems.add(new GridItem("Train", R.drawable.train, ComingSoonActivity.class));
            travelItems.add(new GridItem("Bus", R.drawable.bus, ComingSoonActivity.class));
            travelItems.add(new GridItem("Hotel", R.drawable.hotels, ComingSoonActivity.class));

            // Group 4: Government Services
            List<GridItem> governmentItems = new ArrayList<>();
            governmentItems.add(new GridItem("PAN Card", R.drawable.panpsa, ComingSoonActivity.class));
            governmentItems.add(new GridItem("Aadhaar Update", R.drawable.accountopen, ComingSoonActivity.class));
            governmentItems.add(new GridItem("Passport", R.drawable.passport, ComingSoonActivity.class));
            governmentItems.add(new GridItem("Voting Card", R.drawable.trade, ComingSoonActivity.class));

            // Setup adapters
            if (gridRecharge != null) {
                GridAdapter rechargeAdapter = new GridAdapter(this, rechargeItems);
                gridRecharge.setAdapter(rechargeAdapter);
                // The same list instance goes to both the adapter and the click listener, so a
                // tapped position indexes the item the adapter drew there.
                setupGridClickListener(gridRecharge, rechargeItems);
            }

            if (gridFinancial != null) {
                GridAdapter financialAdapter = new GridAdapter(this, financialItems);
                gridFinancial.setAdapter(financialAdapter);
                setupGridClickListener(gridFinancial, financialItems);
            }

            if (gridTravel != null) {
                GridAdapter travelAdapter = new GridAdapter(this, travelItems);
                gridTravel.setAdapter(travelAdapter);
                setupGridClickListener(gridTravel, travelItems);
            }

            if (gridGovernment != null) {
                GridAdapter governmentAdapter = new GridAdapter(this, governmentItems);
                gridGovernment.setAdapter(governmentAdapter);
                setupGridClickListener(gridGovernment, governmentItems);
            }

            Log.d(TAG, "Grid views setup completed");

        } catch (Exception e) {
            // A failure here is reported but does not stop onCreate; footer and click wiring still
            // follow.
            Log.e(TAG, "Error setting up grid views: " + e.getMessage(), e);
            Toast.makeText(this, "Error loading services", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Attaches a tap handler that opens the item's activity class. A null class shows a
     * coming-soon toast instead, and a launch error is logged and shown as a toast without leaving
     * this screen.
     */
    private void setupGridClickListener(GridView gridView, List<GridItem> items) {
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            try {
                // position matches the list index; for example, tapping the third cell of the
                // recharge grid gives position 2, which is Electricity.
                GridItem selectedItem = items.get(position);
                Class<?> activityClass = selectedItem.getActivityClass();

                if (activityClass != null) {
                    Intent intent = new Intent(HomeActivity.this, activityClass);
                    startActivity(intent);
                } else {
                    Toast.makeText(HomeActivity.this, "Feature coming soon!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e(TAG, "Error launching activity: " + e.getMessage());
                Toast.makeText(HomeActivity.this, "Cannot open this service", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Setup footer navigation with click handlers
     */
    private void setupFooterNavigation() {
        // Gives the three footer items radio-button behaviour: each tap marks its own item
        // selected and the other two unselected before acting.
        try {
            // Find footer navigation items
            LinearLayout navHome = findViewById(R.id.nav_home);
            LinearLayout navUpi = findViewById(R.id.nav_upi);
            LinearLayout navHistory = findViewById(R.id.nav_history);

            // Check if footer exists in layout
            if (navHome == null || navUpi == null || navHistory == null) {
                // If any one of the three items is absent, no footer listener is attached at all.
                Log.e(TAG, "Footer navigation items not found");
                return;
            }

            // Home click
            setFooterSelection(navHome, true);
            navHome.setOnClickListener(v -> {
                setFooterSelection(navHome, true);
                setFooterSelection(navUpi, false);
                setFooterSelection(navHistory, false);
                // Tapping Home fetches the user's data from the server again, without running the
                // session check first.
                refreshUserData();
            });

            // UPI click
            navUpi.setOnClickListener(v -> {
                setFooterSelection(navHome, false);
                setFooterSelection(navUpi, true);
                setFooterSelection(navHistory, false);

                // Open UpiQrScannerActivity
                Intent intent = new Intent(HomeActivity.this, UpiQrScannerActivity.class);
                // UPI and History both launch with request code 1.
                startActivityForResult(intent, 1);
            });

            // History click
            navHistory.setOnClickListener(v -> {
                setFooterSelection(navHome, false);
                setFooterSelection(navUpi, false);
                setFooterSelection(navHistory, true);

                // Open ReportHistoryActivity
                Intent intent = new Intent(HomeActivity.this, ReportHistoryActivity.class);
                startActivityForResult(intent, 1);
            });

        } catch (Exception e) {
            Log.e(TAG, "Error setting up footer navigation: " + e.getMessage());
        }
    }

    /**
     * Sets the color and alpha of the footer items based on selection state.
     */
    private void setFooterSelection(LinearLayout navItem, boolean isSelected) {
        // Relies on the item's first child being an ImageView and its second child a TextView. Any
        // other layout makes the cast or the icon call throw before anything changes, and the
        // error is only logged.
        try {
            // Assuming first child is the Icon (ImageView) and second is the Text (TextView)
            ImageView icon = (ImageView) navItem.getChildAt(0);
            TextView text = (TextView) navItem.getChildAt(1);

            // Both colours are resolved on every call. A selected item gets colorPrimary at full
            // opacity; the others get text_secondary drawn at 70 percent opacity.
            int colorSelected = ContextCompat.getColor(this, R.color.colorPrimary);
            int colorNormal = ContextCompat.getColor(this, R.color.text_secondary);

            if (isSelected) {
                // Set selected state (full color, full opacity)
                icon.setColorFilter(colorSelected);
                if (text != null) {
                    text.setTextColor(colorSelected);
                }
                navItem.setAlpha(1.0f);
            } else {
                // Set normal state (secondary color, slight transparency)
                icon.setColorFilter(colorNormal);
                if (text != null) {
                    text.setTextColor(colorNormal);
                }
                navItem.setAlpha(0.7f);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error setting footer selection: " + e.getMessage());
        }
    }

    /**
     * The wallet area opens AddWalletActivity and the profile picture opens
     * ProfileSettingsActivity; each is wired only when its view exists.
     */
    private void setupClickListeners() {
        try {
            // Wallet balance click
            View walletLayout = findViewById(R.id.walletBalanceLayout);
            if (walletLayout != null) {
                walletLayout.setOnClickListener(v -> {
                    Intent intent = new Intent(HomeActivity.this, AddWalletActivity.class);
                    startActivity(intent);
                });
            }

            // Profile picture click
            if (profilePicImageView != null) {
                profilePicImageView.setOnClickListener(v -> {
                    Intent intent = new Intent(HomeActivity.this, ProfileSettingsActivity.class);
                    startActivity(intent);
                });
            }

        } catch (Exception e) {
            Log.e(TAG, "Error setting up click listeners: " + e.getMessage());
        }
    }

    /**
     * Only defines the repeating task; nothing runs until onResume posts it.
     */
    private void setupSessionValidation() {
        sessionValidationRunnable = new Runnable() {
            @Override
            public void run() {
                // The check is skipped while offline, but the next run is still scheduled, so
                // polling resumes by itself once the network returns.
                if (NetworkUtils.isNetworkAvailable(HomeActivity.this)) {
                    validateSession();
                }
                // Re-posting itself from run makes the task repeat every 30 seconds until onPause
                // or onDestroy removes it.
                sessionValidationHandler.postDelayed(this, SESSION_VALIDATION_DELAY);
            }
        };
    }

    /**
     * A missing token goes straight to login, and no network or no API client falls back to cached
     * data. Online, a successful response with error 0 moves on to refreshUserData, while an HTTP
     * failure, an empty body or any non-zero error code sends the user to login.
     */
    private void validateSession() {
        String token = sharedPrefManager.getToken();
        if (token == null) {
            redirectToLogin();
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(HomeActivity.this)) {
            displayUserData();
            return;
        }

        ApiService apiService = RetrofitClient.getApiService();
        if (apiService == null) {
            displayUserData();
            return;
        }

        Call<SessionValidationResponse> call = apiService.validateToken(token);
        call.enqueue(new Callback<SessionValidationResponse>() {
            @Override
            public void onResponse(Call<SessionValidationResponse> call, Response<SessionValidationResponse> response) {
                // The progress bar shown since initializeViews is hidden as soon as any answer
                // arrives, whatever it says.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                if (response.isSuccessful() && response.body() != null) {
                    SessionValidationResponse sessionResponse = response.body();
                    if (sessionResponse.getError() == 0) {
                        refreshUserData();
                    } else {
                        redirectToLogin();
                    }
                } else {
                    redirectToLogin();
                }
            }

            @Override
            public void onFailure(Call<SessionValidationResponse> call, Throwable t) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                Log.e(TAG, "Session validation failed: " + t.getMessage());
                // A transport failure such as a timeout is not taken as a rejected session: cached
                // values are shown and the user stays on this screen.
                displayUserData();
            }
        });
    }

    /**
     * Fetches the profile with the stored token. On success it saves every field back through
     * SharedPrefManager before redrawing from those saved values, so the screen always reflects
     * storage.
     */
    private void refreshUserData() {
        String token = sharedPrefManager.getToken();
        if (token == null) {
            redirectToLogin();
            return;
        }

        ApiService apiService = RetrofitClient.getApiService();
        Call<UserDataResponse> call = apiService.getUserData(token);
        call.enqueue(new Callback<UserDataResponse>() {
            @Override
            public void onResponse(Call<UserDataResponse> call, Response<UserDataResponse> response) {
                // Only a 2xx response whose body carries error code 0 counts as success.
                if (response.isSuccessful() && response.body() != null && response.body().getError() == 0) {
                    UserDataResponse.Data userData = response.body().getData();
                    if (userData != null) {
                        // Null fields are stored as empty strings, except the wallet balance,
                        // which defaults to "0.00", and the PAN status, which defaults to "1". The
                        // token saved is the one this request used.
                        sharedPrefManager.saveUserData(
                                userData.getUserId() != null ? userData.getUserId() : "",
                                userData.getUserName() != null ? userData.getUserName() : "",
                                token,
                                userData.getRoleId() != null ? userData.getRoleId() : "",
                                userData.getOutletName() != null ? userData.getOutletName() : "",
                                userData.getEmailAddress() != null ? userData.getEmailAddress() : "",
                                userData.getMobileNumber() != null ? userData.getMobileNumber() : "",
                                userData.getProfilePic() != null ? userData.getProfilePic() : "",
                                userData.getKycId() != null ? userData.getKycId() : "",
                                userData.getWalletBalance() != null ? userData.getWalletBalance() : "0.00",
                                userData.getPanStatus() != null ? userData.getPanStatus() : "1"
                        );

                        displayUserData();
                        // Every successful periodic validation ends here, so this toast appears on
                        // each 30-second check while the screen is resumed.
                        Toast.makeText(HomeActivity.this, "User data refreshed successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HomeActivity.this, "User data is empty", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The server's own message is shown when there is a body; a failed HTTP
                    // response without a body gets the fixed fallback text.
                    String errorMessage = response.body() != null
                            ? response.body().getMessage()
                            : "Failed to refresh user data";
                    Toast.makeText(HomeActivity.this, errorMessage, Toast.LENGTH_SHORT).show();

                    // Only a body carrying a non-zero error code logs the user out; a failed
                    // response with no body just shows the toast and keeps the screen open.
                    if (response.body() != null && response.body().getError() != 0) {
                        redirectToLogin();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserDataResponse> call, Throwable t) {
                // A network failure only notifies the user and logs; the values already on screen
                // stay as they were.
                Toast.makeText(HomeActivity.this, "Network error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.e(TAG, "Failed to refresh user data: " + t.getMessage());
            }
        });
    }

    /**
     * Redraws the header only from values stored in SharedPrefManager, not from the network. A
     * null or empty value leaves the matching view untouched.
     */
    private void displayUserData() {
        try {
            // Store name
            String outletName = sharedPrefManager.getOutletName();
            if (outletName != null && !outletName.isEmpty() && tvStore != null) {
                tvStore.setText(outletName);
            }

            // Wallet balance
            String walletBalance = sharedPrefManager.getWalletBalance();
            if (walletBalance != null && !walletBalance.isEmpty() && tvWalletBalance != null) {
                try {
                    // For example, a stored "1234.5" becomes "₹1234.50", and a value that does not
                    // parse, such as "abc", shows "₹0.00". String.format uses the device's default
                    // locale, so the decimal separator follows that locale.
                    double balance = Double.parseDouble(walletBalance);
                    tvWalletBalance.setText("₹" + String.format("%.2f", balance));
                } catch (NumberFormatException e) {
                    tvWalletBalance.setText("₹0.00");
                }
            }

            // Profile picture
            String profilePicFileName = sharedPrefManager.getProfilePic();
            if (profilePicFileName != null && !profilePicFileName.isEmpty() && profilePicImageView != null) {
                // The stored value is a file name, appended to a fixed server path to form the
                // image address.
                String profilePicUrl = "https://app-server.example//profile_pic/" + profilePicFileName;
                // Glide loads asynchronously and ties the request to this activity's lifecycle.
                // The default avatar shows while loading and on failure, and DiskCacheStrategy.ALL
                // keeps both the original and the resized image on disk.
                Glide.with(this)
                        .load(profilePicUrl)
                        .placeholder(R.drawable.profileuser)
                        .error(R.drawable.profileuser)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(profilePicImageView);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error displaying user data: " + e.getMessage());
        }
    }

    /**
     * Offline start-up path. The progress bar is hidden here because no server answer will arrive
     * to hide it.
     */
    private void showOfflineMode() {
        Toast.makeText(this, "Offline mode. Using cached data.", Toast.LENGTH_LONG).show();
        displayUserData();

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * When the stored screen-lock setting is on, the biometric screen is opened on top. This
     * activity is not finished, so it remains beneath it.
     */
    private void checkBiometricAuth() {
        try {
            boolean isScreenLockEnabled = sharedPrefManager.isScreenLockEnabled();
            if (isScreenLockEnabled) {
                Intent intent = new Intent(HomeActivity.this, BiometricAuthActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error checking biometric auth: " + e.getMessage());
        }
    }

    /**
     * Unlike performLogout, this keeps stored data; the cleared task still removes this screen
     * from Back. A failure to start login is only logged.
     */
    private void redirectToLogin() {
        try {
            Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Log.e(TAG, "Error redirecting to login: " + e.getMessage());
        }
    }

    private void setStatusBarColor() {
        try {
            // A failure to colour the status bar is only logged and does not stop start-up.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        } catch (Exception e) {
            Log.e(TAG, "Error setting status bar color: " + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored values each time the screen comes back to the front.
        displayUserData();
        // The first periodic check after a resume waits the full 30 seconds; onCreate's own
        // validateSession covers the first check at start-up.
        sessionValidationHandler.postDelayed(sessionValidationRunnable, SESSION_VALIDATION_DELAY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the task here stops polling while the screen is not in front. It pairs with the
        // post in onResume, so repeated resumes do not stack copies of the task.
        sessionValidationHandler.removeCallbacks(sessionValidationRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, so no queued
        // check starts after the activity is destroyed.
        sessionValidationHandler.removeCallbacksAndMessages(null);
    }
}
