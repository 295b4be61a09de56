/*
 * Sets up the customer screen with the feedback form in mode 2 and a theme button. The theme
 * button lists the theme labels in a dialog and passes the choice to a DialogActionListener in
 * mode 1. DeviceListActivity also calls bindFeedbackForm, with mode 3, so both layouts must
 * contain the same feedback view ids.
 */
package com.zalrerix;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

/**
 * The customer's screen: the feedback form and the theme choice.
 */
public final class CustomerDashBoard extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_dashboard);
        bindFeedbackForm(this, 2);
        findViewById(R.id.themeButton).setOnClickListener(v -> {
            String[] labels = getResources().getStringArray(R.array.theme_labels);
            new AlertDialog.Builder(this)
                    .setTitle("Choose Theme")
                    .setItems(labels, new DialogActionListener(this, labels, 1))
                    .show();
        });
    }

    // The rating bar fills selectedRating, which the submit button's listener reads at click time.
    static void bindFeedbackForm(AppCompatActivity host, int mode) {
        // A one-element array because a lambda may only capture effectively final locals. It stays
        // 0 until the bar is moved, and the cast truncates a half star, so 3.5 becomes 3.
        int[] selectedRating = {0};
        ((RatingBar) host.findViewById(R.id.feedbackRating)).setOnRatingBarChangeListener((bar, rating, fromUser) -> selectedRating[0] = (int) rating);
        MaterialButton submitButton = host.findViewById(R.id.feedbackSubmit);
        // The listener reads the views and selectedRating[0] only when clicked, so it always sends
        // the latest rating chosen.
        submitButton.setOnClickListener(new ClickActionListener(host, host.findViewById(R.id.feedbackName), host.findViewById(R.id.feedbackMessage),
                host.findViewById(R.id.feedbackAttachment), selectedRating, submitButton, host.findViewById(R.id.feedbackProgress), host.findViewById(R.id.feedbackStatus), mode));
    }
}
