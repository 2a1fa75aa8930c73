/*
 * Fetches the user's referral code with the saved token and lets the user share an invitation
 * through the system share sheet. fetchReferCode stores the code in referCode and puts a link into
 * tvReferLink when the server reports error 0. shareReferralLink reads the link back from that
 * view, refuses to share while it is empty, and builds the message from the link and the stored
 * code.
 */
package com.zaldatro.cwsgoodpay648556.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldatro.cwsgoodpay648556.R;
import com.zaldatro.cwsgoodpay648556.api.ApiService;
import com.zaldatro.cwsgoodpay648556.api.RetrofitClient;
import com.zaldatro.cwsgoodpay648556.models.ReferCodeResponse;
import com.zaldatro.cwsgoodpay648556.utils.SharedPrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferActivity extends AppCompatActivity {

    private TextView tvReferLink;
    private Button btnRefer;
    /**
     * Starts empty and is replaced only by a response with error 0, so a message shared before
     * that carries an empty code.
     */
    private String referCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer);

        tvReferLink = findViewById(R.id.tvReferLink);
        btnRefer = findViewById(R.id.btnRefer);

        // Apply custom colors
        tvReferLink.setTextColor(Color.parseColor("#4CAF50")); // Green for referral link
        btnRefer.setBackgroundColor(Color.parseColor("#FF9800")); // Orange button
        btnRefer.setTextColor(Color.WHITE); // White text on button

        // Fetch referral code from API
        fetchReferCode();

        // Share referral link
        btnRefer.setOnClickListener(v -> shareReferralLink());
    }

    private void fetchReferCode() {
        String token = new SharedPrefManager(this).getToken(); // Fetch token from SharedPreferences
        ApiService apiService = RetrofitClient.getApiService();

        // Callbacks arrive on the main thread, so the view and the field can be updated directly.
        apiService.getReferCode(token).enqueue(new Callback<ReferCodeResponse>() {
            @Override
            public void onResponse(Call<ReferCodeResponse> call, Response<ReferCodeResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // An error value of 0 means success; any other value shows the server's
                    // message.
                    if (response.body().getError() == 0) {
                        referCode = response.body().getRefercode();
                        // The displayed link is a fixed string; the fetched code reaches the user
                        // only inside the share message.
                        String referralLink = "https://payments.example/";
                        tvReferLink.setText(referralLink);
                    } else {
                        Toast.makeText(ReferActivity.this, "Error: " + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ReferActivity.this, "Invalid response from server", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReferCodeResponse> call, Throwable t) {
                Log.e("ReferActivity", "API Call Failed: " + t.getMessage());
                Toast.makeText(ReferActivity.this, "Failed to fetch referral code", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void shareReferralLink() {
        String referralLink = tvReferLink.getText().toString();

        // Guards against sharing while the view holds no text.
        if (referralLink.isEmpty()) {
            Toast.makeText(ReferActivity.this, "Referral link not available", Toast.LENGTH_SHORT).show();
            return;
        }

        String shareMessage = "\ud83c\udf89 Join GoodPay and start earning rewards!\n\n" +
                "\ud83d\udcb0 Download the app: " + referralLink + "\n" +
                "\ud83d\udd11 Use my referral code: " + referCode + " when registering to get extra benefits!\n\n" +
                "Let's earn together! \ud83d\ude80";

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Join and Earn Rewards with GoodPay!");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        // The chooser lets the user pick the app that receives the plain-text message.
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}
