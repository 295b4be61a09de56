/*
 * Sends one feedback entry in a fixed order. It disables the button and shows the progress bar,
 * builds a JSON body from the name, message, attachment URL and rating, and runs the POST
 * synchronously. It then turns the outcome into a status line. Finally it hides the progress bar,
 * enables the button again and shows that line. The blocking execute call is why the caller must
 * start this off the main thread.
 */
package com.zalrerix;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonObject;

import java.io.IOException;

import data.ApiService;
import retrofit2.Response;

/**
 * Sends one rated feedback to table "feedback". Runs on its own thread and touches the views only
 * on the UI thread. Mode 0 comes from CustomerDashBoard, 1 from DeviceListActivity; both send alike.
 */
public final class SubmitTask implements Runnable {
    public final AppCompatActivity host;
    public final MaterialButton button;
    public final ProgressBar progressBar;
    public final TextView statusText;
    public final String name;
    public final String message;
    public final String attachmentUrl;
    public final int rating;

    public SubmitTask(AppCompatActivity host, MaterialButton button, ProgressBar progressBar, TextView statusText, String name, String message, String attachmentUrl, int rating, int mode) {
        this.host = host;
        this.button = button;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.name = name;
        this.message = message;
        this.attachmentUrl = attachmentUrl;
        this.rating = rating;
    }

    @Override
    public void run() {
        host.runOnUiThread(() -> {
            progressBar.setVisibility(View.VISIBLE);
            button.setEnabled(false);
        });
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("message", message);
        json.addProperty("attachment_url", attachmentUrl);
        json.addProperty("rating", rating);
        String result;
        try {
            // execute blocks until the reply arrives and throws IOException on a transport
            // failure, for example when the server cannot be reached.
            Response<Void> response = ApiService.create(host).submitFeedback(json).execute();
            // Example: a 500 reply gives "Failed to submit feedback: HTTP 500".
            result = response.isSuccessful() ? "Feedback submitted" : "Failed to submit feedback: HTTP " + response.code();
        } catch (IOException e) {
            result = "Failed to submit feedback: " + e.getMessage();
        }
        // Copied into an effectively final local because result is assigned in two branches and a
        // lambda cannot capture it.
        String status = result;
        host.runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);
            // Re-enabled after both success and failure so that a failed send can be retried.
            button.setEnabled(true);
            statusText.setText(status);
        });
    }
}
