package com.zaldatro.cwsgoodpay648556.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldatro.cwsgoodpay648556.R;

public class ComingSoonActivity extends AppCompatActivity {

    private TextView comingSoonText;
    private ObjectAnimator[] animators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coming_soon);

        comingSoonText = findViewById(R.id.coming_soon_text);

        // Animate the "Coming Soon" message with a continuous scaling effect
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(comingSoonText, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(comingSoonText, "scaleY", 1f, 1.1f, 1f);
        // Scale and float share the 1000 ms duration and REVERSE mode, so they stay in step. Each
        // cycle grows to 1.1x and rises 20 px, then returns.
        scaleX.setDuration(1000);
        scaleY.setDuration(1000);
        // INFINITE repeat means these keep running for the life of the screen, until onDestroy
        // cancels them.
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setRepeatMode(ObjectAnimator.REVERSE);
        scaleY.setRepeatMode(ObjectAnimator.REVERSE);

        // Set a bouncy interpolator to make the animation lively
        scaleX.setInterpolator(new BounceInterpolator());
        scaleY.setInterpolator(new BounceInterpolator());

        // Add a floating/rising effect
        ObjectAnimator floatAnimation = ObjectAnimator.ofFloat(comingSoonText, "translationY", 0f, -20f, 0f);
        floatAnimation.setDuration(1000);
        floatAnimation.setRepeatCount(ObjectAnimator.INFINITE);
        floatAnimation.setRepeatMode(ObjectAnimator.REVERSE);

        // Animate the text color back and forth between two colors
        ObjectAnimator colorAnim = ObjectAnimator.ofArgb(comingSoonText, "textColor",
                Color.parseColor("#FF5722"), Color.parseColor("#03A9F4"));
        // At 2000 ms per direction, one colour sweep spans two scale pulses.
        colorAnim.setDuration(2000);
        colorAnim.setRepeatCount(ObjectAnimator.INFINITE);
        colorAnim.setRepeatMode(ObjectAnimator.REVERSE);

        // Start all animations
        scaleX.start();
        scaleY.start();
        floatAnimation.start();
        colorAnim.start();
        animators = new ObjectAnimator[]{scaleX, scaleY, floatAnimation, colorAnim};

        // Set up back button click listener
        ImageView backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(v -> {
            // Go to the home screen
            Intent intent = new Intent(ComingSoonActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();  // Finish the current activity to avoid keeping it in the stack
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
    }
}
