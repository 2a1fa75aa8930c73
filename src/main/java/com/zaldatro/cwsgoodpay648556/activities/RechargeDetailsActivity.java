/*
 * Shows the operator, circle and plan list for the phone number passed in the launching intent,
 * and submits a recharge for an amount typed in or copied from a tapped plan. onCreate binds the
 * views, builds a Retrofit service and reads the saved token, then fetchRechargeDetails loads
 * details whose operator and circle codes are kept in fields for performRecharge to send later.
 * The search box filters the plans adapter once it exists. The recharge result appears in a
 * non-cancellable custom dialog whose texts, icon, buttons and navigation depend on the server's
 * error code.
 */
package com.zaldatro.cwsgoodpay648556.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zaldatro.cwsgoodpay648556.R;
import com.zaldatro.cwsgoodpay648556.adapters.PlansAdapter;
import com.zaldatro.cwsgoodpay648556.api.ApiService;
import com.zaldatro.cwsgoodpay648556.api.RetrofitClient;
import com.zaldatro.cwsgoodpay648556.models.Plan;
import com.zaldatro.cwsgoodpay648556.models.RecentRecharge;
import com.zaldatro.cwsgoodpay648556.models.RechargeDetailsResponse;
import com.zaldatro.cwsgoodpay648556.models.RechargeRequest;
import com.zaldatro.cwsgoodpay648556.models.RechargeResponse;
import com.zaldatro.cwsgoodpay648556.utils.SharedPrefManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RechargeDetailsActivity extends AppCompatActivity {

    private static final String TAG = "RechargeDetailsActivity";

    private TextView phoneNumberTextView, operatorTextView, circleTextView;
    private EditText amountEditText, searchPlanEditText;
    private RecyclerView plansRecyclerView;
    private Button rechargeButton;
    private ProgressBar progressBar, rechargeProgressBar;
    /**
     * The token is read once in onCreate and sent with every request; operatorCode and circleCode
     * stay null until populateRechargeDetails sets them from a successful details response, and
     * performRecharge sends them as they stand.
     */
    private String token, operatorCode, circleCode;
    /**
     * Stays null until a details response carries a non-empty plan list, which is why the search
     * watcher checks it before filtering.
     */
    private PlansAdapter plansAdapter;
    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_details);

        initializeViews();
        // Must run before fetchRechargeDetails below, because that call uses apiService.
        setupApiService();

        // Get auth token
        SharedPrefManager sharedPrefManager = new SharedPrefManager(this);
        // Read before the fetch so that the details request carries the token.
        token = sharedPrefManager.getToken();

        // Get phone number from Intent and validate
        String phoneNumber = getIntent().getStringExtra("phone_number");
        // With no phone number no request is made, and the operator, circle and plan views stay
        // unfilled.
        if (phoneNumber != null) {
            phoneNumberTextView.setText(phoneNumber);
            fetchRechargeDetails(phoneNumber); // Fetch details immediately
        } else {
            Toast.makeText(this, "Phone number not found", Toast.LENGTH_SHORT).show();
        }

        // Attached whether or not details have loaded, so performRecharge validates its own
        // inputs.
        rechargeButton.setOnClickListener(v -> performRecharge());

        ImageView backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

      setupSearchFunctionality();
    }

    /**
     * Every later method uses these fields, so this has to run right after setContentView.
     */
    private void initializeViews() {
        phoneNumberTextView = findViewById(R.id.phoneNumberTextView);
        operatorTextView = findViewById(R.id.operatorTextView);
        circleTextView = findViewById(R.id.circleTextView);
        amountEditText = findViewById(R.id.manualAmountEditText);
        searchPlanEditText = findViewById(R.id.searchPlanEditText);
        plansRecyclerView = findViewById(R.id.plansRecyclerView);
        rechargeButton = findViewById(R.id.rechargeButton);
        progressBar = findViewById(R.id.progressBar);
        rechargeProgressBar = findViewById(R.id.rechargeProgressBar);
    }

    private void setupApiService() {
        // A separate Retrofit instance is built here with a Gson converter, so JSON responses are
        // parsed into the model classes; the base URL is whatever RetrofitClient.baseUrl returns
        // for the given string.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitClient.baseUrl("https://payments.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    private void setupSearchFunctionality() {
        searchPlanEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the plans arrive is not applied later, because a new adapter
                // starts unfiltered.
                if (plansAdapter != null) {
                    // Runs on every keystroke; the Android Filter works off the main thread and
                    // publishes its results back to the adapter.
                    plansAdapter.getFilter().filter(s); // Filter plans by the search query
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * The form is disabled while the request is pending, and both callbacks re-enable it whatever
     * the outcome, so the user is never left locked out.
     */
    private void fetchRechargeDetails(String phone) {
        progressBar.setVisibility(View.VISIBLE); // Show loading indicator
        setFormEnabled(false); // Disable form initially

        // Retrofit's enqueue runs the call off the main thread and delivers these callbacks on the
        // main thread, so the views can be touched directly.
        apiService.getRechargeDetails(token, phone, 1).enqueue(new Callback<RechargeDetailsResponse>() {
            @Override
            public void onResponse(Call<RechargeDetailsResponse> call, Response<RechargeDetailsResponse> response) {
                progressBar.setVisibility(View.GONE); // Hide loading indicator
                setFormEnabled(true); // Enable form after data is loaded

                // A non-2xx status and an empty body give the same toast; error codes that the
                // server puts inside a valid body are handled by handleRechargeDetailsResponse.
                if (response.isSuccessful() && response.body() != null) {
                    RechargeDetailsResponse details = response.body();
                    handleRechargeDetailsResponse(details);
                } else {
                    Toast.makeText(RechargeDetailsActivity.this, "Failed to load recharge details. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RechargeDetailsResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE); // Hide loading indicator
                setFormEnabled(true); // Enable form after data is loaded
                Toast.makeText(RechargeDetailsActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only the list's alpha changes, so plan taps still reach onPlanClick while the other controls
     * are disabled.
     */
    private void setFormEnabled(boolean enabled) {
        rechargeButton.setEnabled(enabled);
        amountEditText.setEnabled(enabled);
        searchPlanEditText.setEnabled(enabled);
        plansRecyclerView.setAlpha(enabled ? 1.0f : 0.5f); // Dim RecyclerView when disabled
    }

    private void handleRechargeDetailsResponse(RechargeDetailsResponse details) {
        // Code 0 fills the screen, 1 shows the server's message, 2 sends the user to
        // LoginActivity, and any other code gets a generic toast.
        switch (details.getError()) {
            case 0:
                populateRechargeDetails(details); // Populate UI with recharge details
                rechargeButton.setEnabled(true); // Enable recharge button
                break;
            case 1:
                Toast.makeText(this, "Failed: " + details.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "Unauthorized user. Please log in again.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginActivity.class));
                // Finishing removes this screen from the back stack, so Back from the login screen
                // does not return here.
                finish();
                break;
            default:
                Toast.makeText(this, "Unknown error occurred.", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void populateRechargeDetails(RechargeDetailsResponse details) {
        operatorTextView.setText("Operator: " + details.getOperator());
        circleTextView.setText("Circle: " + details.getState());

        // Kept for the RechargeRequest that performRecharge builds.
        operatorCode = details.getOperatorCode();
        circleCode = details.getStateCode();

        List<Plan> offers = details.getOffers();
        // On a null or empty list no adapter is created, so plansAdapter keeps its previous value,
        // which is null on a first load.
        if (offers != null && !offers.isEmpty()) {
            plansRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // onPlanClick is passed as the click callback, which links plan taps to the amount
            // field.
            plansAdapter = new PlansAdapter(offers, this::onPlanClick);
            plansRecyclerView.setAdapter(plansAdapter);
        } else {
            Toast.makeText(this, "No plans available", Toast.LENGTH_SHORT).show();
        }
    }

    private void onPlanClick(Plan plan) {
        // Overwrites whatever amount was typed.
        amountEditText.setText(plan.getPrice());
    }

    private void performRecharge() {
        // Non-digits are stripped from the displayed number, e.g. "+1 (555) 010-2000" becomes
        // "15550102000".
        String phone = cleanPhoneNumber(phoneNumberTextView.getText().toString());
        String amount = amountEditText.getText().toString();

        // Only emptiness is checked; the amount text is sent exactly as typed.
        if (!amount.isEmpty() && !phone.isEmpty()) {
            // The button is disabled while the call is pending to block duplicate submissions;
            // both callbacks restore it.
            setRechargeButtonLoading(true); // Show progress bar

            RechargeRequest rechargeRequest = new RechargeRequest(phone, operatorCode, circleCode, amount);

            apiService.recharge(token, rechargeRequest).enqueue(new Callback<RechargeResponse>() {
                @Override
                public void onResponse(Call<RechargeResponse> call, Response<RechargeResponse> response) {
                    setRechargeButtonLoading(false); // Hide progress bar

                    // HTTP failures only show a toast, while a parsed body, whatever its error
                    // code, goes to the dialog.
                    if (response.isSuccessful() && response.body() != null) {
                        handleRechargeResponse(response.body());
                    } else {
                        Toast.makeText(RechargeDetailsActivity.this, "Recharge failed. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<RechargeResponse> call, Throwable t) {
                    setRechargeButtonLoading(false); // Hide progress bar
                    Toast.makeText(RechargeDetailsActivity.this, "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "Please enter valid details", Toast.LENGTH_SHORT).show();
        }
    }

    private void setRechargeButtonLoading(boolean loading) {
        if (loading) {
            rechargeButton.setEnabled(false);
            rechargeButton.setText("Processing..."); // Change button text
            rechargeProgressBar.setVisibility(View.VISIBLE); // Show progress bar
        } else {
            rechargeButton.setEnabled(true);
            rechargeButton.setText("Recharge Now"); // Reset button text
            rechargeProgressBar.setVisibility(View.GONE); // Hide progress bar
        }
    }

    /**
     * Every path shows one dialog; the switch only picks its title, message, icon, button labels
     * and the positive action.
     */
    private void handleRechargeResponse(RechargeResponse details) {
        SharedPrefManager sharedPrefManager = new SharedPrefManager(this);

        // Initialize dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_recharge_dialog, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        // Not cancellable, so the dialog closes only through its buttons, and the navigation tied
        // to codes 0 and 2 cannot be skipped by tapping outside it.
        dialog.setCancelable(false);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

        // Find views from the custom dialog layout
        ImageView iconImageView = dialogView.findViewById(R.id.dialogIcon);
        TextView titleTextView = dialogView.findViewById(R.id.dialogTitle);
        TextView messageTextView = dialogView.findViewById(R.id.dialogMessage);
        Button positiveButton = dialogView.findViewById(R.id.positiveButton);
        Button negativeButton = dialogView.findViewById(R.id.negativeButton);
        LottieAnimationView animationView = dialogView.findViewById(R.id.lottieAnimation);

        // Default configuration
        String title, message;
        int iconRes;
        boolean showAnimation = false;
        String positiveText, negativeText;
        View.OnClickListener positiveListener;

        // Configure dialog based on error code
        switch (details.getError()) {
            case 0: // Success
                // The phone and amount are read from the views when the response arrives, not
                // taken from the request that was sent, and are saved before the dialog appears.
                sharedPrefManager.saveRecentRecharge(new RecentRecharge(cleanPhoneNumber(phoneNumberTextView.getText().toString()), amountEditText.getText().toString()));
                title = "Recharge Successful!";
                message = details.getMessage();
                iconRes = R.drawable.ic_success;
                showAnimation = true;
                positiveText = "Great!";
                negativeText = null;
                // The wallet balance is stored only when the user taps the button, and this screen
                // then finishes and HomeActivity opens.
                positiveListener = v -> {
                    dialog.dismiss();
                    // Update wallet balance
                    sharedPrefManager.updateWalletBalance(details.getWalletBalance());
                    // Navigate to HomeActivity
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                };
                break;

            case 1: // General Error
                title = "Recharge Failed";
                message = details.getMessage();
                iconRes = R.drawable.ic_error;
                positiveText = "Retry";
                negativeText = "Cancel";
                // Retry only closes the dialog; the user has to tap the recharge button again.
                positiveListener = v -> dialog.dismiss();
                break;

            case 2: // User is not logged in
                title = "Session Expired";
                message = "Please log in again to continue";
                iconRes = R.drawable.ic_warning;
                positiveText = "Login Now";
                negativeText = null;
                positiveListener = v -> {
                    dialog.dismiss();
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                };
                break;

            // For code 14 the positive button opens a support email with the server message shown
            // in the dialog.
            case 14:
                title = "Service Temporarily Unavailable";
                message = "Please contact support: " + details.getMessage();
                iconRes = R.drawable.ic_error;
                positiveText = "Contact Support";
                negativeText = "Cancel";
                positiveListener = v -> {
// Open email intent
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("message/rfc822");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL,
                            new String[]{"support@payments.example"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "API Balance Issue");
                    emailIntent.putExtra(Intent.EXTRA_TEXT,
                            "Hello Support Team,\n\nI'm facing an issue with recharge.");
                    try {
                        // A chooser lets the user pick a mail app; if none can handle the intent
                        // the exception becomes a toast, and the dialog is dismissed either way.
                        startActivity(Intent.createChooser(emailIntent, "Send email..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, "No email client installed.", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                };
                break;

            // Any code not listed above shows the server's message with a generic title.
            default: // Unknown error
                title = "Oops! Something Went Wrong";
                message = details.getMessage();
                iconRes = R.drawable.ic_warning;
                positiveText = "Try Again";
                negativeText = "Close";
                positiveListener = v -> dialog.dismiss();
                break;
        }

        // Apply configurations to views
        titleTextView.setText(title);
        messageTextView.setText(message);

        // Every case above sets a non-zero drawable, so the icon is shown for each outcome.
        if (iconRes != 0) {
            iconImageView.setImageResource(iconRes);
            iconImageView.setVisibility(View.VISIBLE);
        } else {
            iconImageView.setVisibility(View.GONE);
        }

        // Handle animation (only for success)
        if (showAnimation && animationView != null) {
            animationView.setVisibility(View.VISIBLE);
            animationView.setAnimation(R.raw.success_animation);
            animationView.playAnimation();
        } else {
            animationView.setVisibility(View.GONE);
        }

        // Set button texts and listeners
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(positiveListener);

        // Cases 0 and 2 set no negative label, so they show a single button.
        if (negativeText != null) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(v -> dialog.dismiss());
        } else {
            negativeButton.setVisibility(View.GONE);
        }

        // Show the dialog
        dialog.show();
    }

    /**
     * Removes every non-digit character; a string with no digits gives an empty result, which
     * performRecharge rejects.
     */
    private String cleanPhoneNumber(String phoneNumber) {
        return phoneNumber.replaceAll("[^0-9]", ""); // Removes non-numeric characters
    }
}
