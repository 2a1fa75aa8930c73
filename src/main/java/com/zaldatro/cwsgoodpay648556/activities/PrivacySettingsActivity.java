/*
 * Shows the privacy policy text from a string resource, styled in place: each known section
 * heading is made bold in the primary color, and the support email address becomes a tappable
 * mailto link in the accent color. onCreate binds the back arrow and hands the text view to the
 * formatter.
 */
package com.zaldatro.cwsgoodpay648556.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zaldatro.cwsgoodpay648556.R;

public class PrivacySettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_settings);

        // Initialize UI components
        ImageView backButton = findViewById(R.id.backButton);
        // Tapping the back arrow goes through the same back handling as the system back key.
        backButton.setOnClickListener(v -> onBackPressed());

        TextView privacyPolicyText = findViewById(R.id.privacyPolicyText);
        setFormattedPrivacyPolicyText(privacyPolicyText);
    }

    private void setFormattedPrivacyPolicyText(TextView textView) {
        String fullText = getString(R.string.privacy_policy_full_text);
        SpannableString spannableString = new SpannableString(fullText);

        // Define headings to apply spans
        String[] headings = {
                "1. Introduction",
                "2. Data Collection",
                "3. Use of Information",
                "4. Security Measures",
                "5. User Rights",
                "6. Changes to Privacy Policy",
                "7. Contact Us"
        };

        for (String heading : headings) {
            // indexOf finds only the first occurrence, so a heading that repeats is styled once. A
            // heading missing from the resource gives -1 and is skipped, so setSpan is never
            // called with a negative start.
            int startIndex = fullText.indexOf(heading);
            if (startIndex >= 0) {
                // The span end is exclusive. For example, "1. Introduction" found at index 0 has
                // 15 characters, so its spans cover indices 0 up to 15.
                int endIndex = startIndex + heading.length();
                // Apply bold style
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Apply color
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Apply clickable email link
        String emailText = "support@contact.example";
        // The email address uses the same first-match rule, and if the resource text lacks it, no
        // link is added.
        int emailStart = fullText.indexOf(emailText);
        if (emailStart >= 0) {
            int emailEnd = emailStart + emailText.length();
            spannableString.setSpan(new URLSpan("mailto:" + emailText), emailStart, emailEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)), emailStart, emailEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Set the formatted text to the TextView
        textView.setText(spannableString);
        // Without LinkMovementMethod the URLSpan is still drawn, but taps on it do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
