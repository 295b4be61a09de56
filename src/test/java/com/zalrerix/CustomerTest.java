/*
 * Tests the customer feedback form and the theme picker under Robolectric. send fills the form on
 * whichever activity hosts it, clicks submit and reads back the status line. The tests then check
 * what reached the feedback table of the in-memory REST server, which toast explained a refusal,
 * and what the theme choice saved to preferences.
 */
package com.zalrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static stubs.Launch.settle;

import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class CustomerTest extends ServerCase {
    /**
     * Sets the rating, a name padded with spaces, the message and an attachment name, then clicks
     * submit. It returns the status text once that text is non-empty.
     */
    private static String send(AppCompatActivity host, int rating, String message) {
        ((RatingBar) host.findViewById(R.id.feedbackRating)).setRating(rating);
        ((EditText) host.findViewById(R.id.feedbackName)).setText(" Ann ");
        ((EditText) host.findViewById(R.id.feedbackMessage)).setText(message);
        ((EditText) host.findViewById(R.id.feedbackAttachment)).setText("pic.png");
        host.findViewById(R.id.feedbackSubmit).performClick();
        TextView status = host.findViewById(R.id.feedbackStatus);
        // The result of settle is ignored, so if the status never fills in, send returns an empty
        // string after about 3 s (100 rounds of 30 ms).
        settle(() -> status.getText().length() > 0);
        return status.getText().toString();
    }

    @Test
    public void feedbackFromBothScreensLandsInTheFeedbackTable() {
        assertEquals("Feedback submitted", send(Robolectric.buildActivity(CustomerDashBoard.class).setup().get(), 4, "Fast"));
        assertEquals("Feedback submitted", send(Robolectric.buildActivity(DeviceListActivity.class).setup().get(), 2, "Slow"));
        // Rows come back in insertion order, and the name " Ann " is expected to be stored trimmed
        // as "Ann".
        assertEquals("[{\"name\":\"Ann\",\"message\":\"Fast\",\"attachment_url\":\"pic.png\",\"rating\":4}, "
                + "{\"name\":\"Ann\",\"message\":\"Slow\",\"attachment_url\":\"pic.png\",\"rating\":2}]", server.rows("feedback").toString());
    }

    @Test
    public void missingRatingOrFieldSendsNothingAndFailuresSayWhy() {
        CustomerDashBoard board = Robolectric.buildActivity(CustomerDashBoard.class).setup().get();
        // A rating of 0 counts as no rating.
        send(board, 0, "Fast");
        assertEquals("Please select a rating", getTextOfLatestToast());
        // A message of only blanks counts as a missing field.
        send(board, 3, "  ");
        assertEquals("Please fill in all fields", getTextOfLatestToast());
        // Neither refused attempt may reach the server.
        assertTrue(server.rows("feedback").isEmpty());

        // With the server down the request fails, so the status must carry the failure text and
        // the submit button must be usable again.
        server.stop();
        assertTrue(send(board, 3, "Fast").startsWith("Failed to submit feedback: "));
        assertTrue(board.findViewById(R.id.feedbackSubmit).isEnabled());
    }

    @Test
    public void themeChoiceStoresDefaultAndSaysWhatApplied() {
        CustomerDashBoard board = Robolectric.buildActivity(CustomerDashBoard.class).setup().get();
        // Item 2 is expected to apply Dark and leave theme_mode unset; item 0 applies Default and
        // stores "default".
        for (int item : new int[]{2, 0}) {
            board.findViewById(R.id.themeButton).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            assertEquals(item == 0 ? "Default applied" : "Dark applied", getTextOfLatestToast());
            assertEquals(item == 0 ? "default" : null, board.getSharedPreferences("theme_prefs", 0).getString("theme_mode", null));
        }
        // Default leaves the app following the system night mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }
}
