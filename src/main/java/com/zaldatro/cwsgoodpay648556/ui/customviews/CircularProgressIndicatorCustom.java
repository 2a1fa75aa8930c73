/*
 * Wraps a Material circular progress indicator so callers can show it, hide it and set its
 * progress without checking for null. Every method does nothing when no view was given.
 */
package com.zaldatro.cwsgoodpay648556.ui.customviews;

import android.view.View;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public class CircularProgressIndicatorCustom {

    private CircularProgressIndicator progressIndicator;

    // Constructor
    public CircularProgressIndicatorCustom(CircularProgressIndicator progressIndicator) {
        this.progressIndicator = progressIndicator;
    }

    // Show the progress indicator
    public void show() {
        if (progressIndicator != null) {
            progressIndicator.setVisibility(View.VISIBLE);
        }
    }

    // Hide the progress indicator
    public void hide() {
        if (progressIndicator != null) {
            // GONE also removes the indicator from layout, so the surrounding views move into its
            // space.
            progressIndicator.setVisibility(View.GONE);
        }
    }

    // Set a custom progress value
    public void setProgress(int progress) {
        if (progressIndicator != null) {
            progressIndicator.setProgress(progress);
        }
    }

    // Get the current progress value
    public int getProgress() {
        // With no view attached, this returns 0 rather than throwing.
        return (progressIndicator != null) ? progressIndicator.getProgress() : 0;
    }
}
