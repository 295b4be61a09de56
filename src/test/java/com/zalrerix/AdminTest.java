/*
 * Robolectric tests that drive the admin screen through its buttons and check the effects: rows in
 * the REST server's wifi_credentials table, entries in the Firebase database tree, toasts, dialog
 * state, started intents and the welcome flow. Each test starts with an empty tree and an activity
 * launched for user 42, Sam, admin. Replies arrive asynchronously, so settle waits until a
 * condition holds and idle lets posted work run before the asserts.
 */
package com.zalrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static stubs.Launch.settle;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class AdminTest extends ServerCase {
    private AdminMoreItems items;

    @Before
    public void start() {
        // Cleared before each launch so that the deletion test's emptiness check sees only its own
        // writes.
        FirebaseDatabase.getInstance().tree.clear();
        items = Robolectric.buildActivity(AdminMoreItems.class, new Intent(RuntimeEnvironment.getApplication(), AdminMoreItems.class)
                .putExtra("user_id", "42").putExtra("user_name", "Sam").putExtra("user_level", "admin")).setup().get();
    }

    /**
     * Clicks a screen button and returns the dialog or sheet it opened, which is the latest one
     * shown.
     */
    private Dialog open(int buttonId) {
        items.findViewById(buttonId).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens a new WiFi dialog on every call, so each call's errors are read from its own dialog.
     */
    private Dialog saveWifi(String name, String password, String hidden) {
        Dialog dialog = open(R.id.wifiButton);
        ((EditText) dialog.findViewById(R.id.wifiName)).setText(name);
        ((EditText) dialog.findViewById(R.id.passwordInput)).setText(password);
        ((EditText) dialog.findViewById(R.id.hiddenPasswordInput)).setText(hidden);
        dialog.findViewById(R.id.saveWifiButton).performClick();
        return dialog;
    }

    /**
     * Reads the error from either a TextInputLayout or a plain field; String.valueOf turns an
     * absent error into "null".
     */
    private static String error(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        return String.valueOf(view instanceof TextInputLayout ? ((TextInputLayout) view).getError() : ((TextView) view).getError());
    }

    @Test
    public void wifiCredentialsUpdateTheUsersRowAndCloseTheDialog() {
        // Two rows, so the test proves that only the row with user_id 42 is changed.
        server.rows("wifi_credentials").add(JsonParser.parseString("{\"user_id\":42}").getAsJsonObject());
        server.rows("wifi_credentials").add(JsonParser.parseString("{\"user_id\":7}").getAsJsonObject());
        Dialog dialog = saveWifi("Cafe", "secret1", "secret2");
        assertTrue(settle(() -> !dialog.isShowing()));
        assertEquals("WiFi credentials updated", getTextOfLatestToast());
        // The patched row gets "42" as a string from the filter plus the three new fields, and the
        // row for user 7 is left untouched.
        assertEquals("[{\"user_id\":\"42\",\"password\":\"secret1\",\"hidden_password\":\"secret2\",\"ssid\":\"Cafe\"}, {\"user_id\":7}]",
                server.rows("wifi_credentials").toString());
    }

    @Test
    public void wifiFieldsAreCheckedInOrderAndFailuresKeepTheDialog() {
        // With every field empty only the name error is set, and the password layout shows none,
        // so checking stops at the first failure.
        Dialog dialog = saveWifi("", "", "");
        assertEquals("Wifi Name cannot be empty", error(dialog, R.id.wifiName));
        assertEquals("null", error(dialog, R.id.passwordLayout));
        assertEquals("Password required", error(saveWifi("Cafe", "", ""), R.id.passwordLayout));
        assertEquals("Hidden password required", error(saveWifi("Cafe", "secret1", ""), R.id.hiddenPasswordLayout));
        // Stopping the server makes the request fail in transport, which takes the onFailure path.
        server.stop();
        Dialog failing = saveWifi("Cafe", "secret1", "secret2");
        assertTrue(settle(() -> getTextOfLatestToast() != null));
        assertTrue(getTextOfLatestToast().startsWith("Update failed: "));
        // A failed update leaves the dialog open for another try.
        assertTrue(failing.isShowing());
    }

    @Test
    public void deletionRequestIsStoredPendingForFourteenDays() {
        Dialog sheet = open(R.id.deleteAccountButton);
        sheet.findViewById(R.id.confirmDeleteButton).performClick();
        // An empty reason is rejected before anything is written to the database.
        assertEquals("Please write a short reason", error(sheet, R.id.deleteMessageLayout));
        assertTrue(FirebaseDatabase.getInstance().tree.isEmpty());

        ((EditText) sheet.findViewById(R.id.deleteMessageInput)).setText("Closing the shop");
        sheet.findViewById(R.id.confirmDeleteButton).performClick();
        assertTrue(settle(() -> !sheet.isShowing()));
        assertEquals("Deletion request submitted", getTextOfLatestToast());
        Map<?, ?> requests = (Map<?, ?>) FirebaseDatabase.getInstance().tree.get("accountDeletionRequests");
        Map<?, ?> request = (Map<?, ?>) requests.values().iterator().next();
        assertEquals(1, requests.size());
        // The scheduled deletion must fall exactly 14 days, 1,209,600,000 ms, after the request
        // time.
        assertEquals(14L * 24 * 60 * 60 * 1000, (long) request.remove("scheduledDeletionAt") - (long) request.remove("requestedAt"));
        // Once the two timestamps are removed, the rest of the entry must equal these six fields
        // exactly.
        assertEquals(Map.of("userId", "42", "userName", "Sam", "userLevel", "admin", "message", "Closing the shop", "status", "pending"), request);
    }

    @Test
    public void welcomeButtonOpensTheWebPageOnce() {
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        welcome.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(welcome.isShowing());
        // Launches the intent that the button started, to check that the page loads the screen's
        // web URL.
        WebLoader loader = Robolectric.buildActivity(WebLoader.class, shadowOf(items).getNextStartedActivity()).setup().get();
        WebView page = (WebView) ((ViewGroup) loader.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(items.webUrl, shadowOf(page).getLastLoadedUrl());
        // A second launch must not show a new welcome dialog, because the first one stored the
        // flag.
        Robolectric.buildActivity(AdminMoreItems.class).setup();
        assertSame(welcome, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusedPaymentPermissionOffersSettingsOrCloses() {
        SubmitActivatedAdminPaymentActivity activity = Robolectric.buildActivity(SubmitActivatedAdminPaymentActivity.class).setup().get();
        // Expecting READ_MEDIA_IMAGES means the test runs at API 33 or later.
        String[] permissions = {Manifest.permission.READ_MEDIA_IMAGES};
        assertEquals(permissions[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Cleared so that only the settings intent from the positive button is left to read.
        shadowOf(activity).clearNextStartedActivities();
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            // -1 is PERMISSION_DENIED; each pass delivers a refusal again to open a new dialog.
            activity.onRequestPermissionsResult(1, permissions, new int[]{-1});
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            idle();
            // Cancel finishes the activity, while Open Settings leaves it running.
            assertEquals(button == AlertDialog.BUTTON_NEGATIVE, activity.isFinishing());
        }
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings page is the app's details screen, addressed by a package URI.
        assertEquals("package:com.zalrerix", settings.getDataString());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
