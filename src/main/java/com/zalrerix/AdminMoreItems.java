/*
 * Builds the admin screen from three intent extras and wires two buttons. The WiFi button opens a
 * dialog whose save button is handled by a ClickActionListener holding a new ApiService. The
 * delete button opens a bottom sheet whose confirm button gets a ClickActionListener carrying the
 * user's id, name and level. On first start a welcome dialog the user cannot cancel appears. Its
 * button is handled by a DialogActionListener given the shared preferences, which lets the
 * "welcome_shown" flag be stored there.
 */
package com.zalrerix;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import data.ApiService;

/**
 * The admin's screen: WiFi credentials, the account deletion request, and the welcome page on first
 * start. The user comes from the intent extras user_id, user_name and user_level.
 */
public final class AdminMoreItems extends AppCompatActivity {
    /**
     * Filled in onCreate and never null: an absent extra becomes an empty string.
     */
    public String userId;
    public String userName;
    public String userLevel;
    /**
     * Read from a string resource; the welcome test expects the opened page to load exactly this
     * URL.
     */
    public String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_more_items);
        userId = extra("user_id");
        userName = extra("user_name");
        userLevel = extra("user_level");
        webUrl = getString(R.string.web_url);
        findViewById(R.id.wifiButton).setOnClickListener(v -> showWifiDialog());
        findViewById(R.id.deleteAccountButton).setOnClickListener(v -> showDeleteSheet());

        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        // The default false makes a fresh install show the dialog, and setCancelable(false) leaves
        // the button as the only way out.
        if (!prefs.getBoolean("welcome_shown", false)) {
            new AlertDialog.Builder(this)
                    .setTitle("Welcome")
                    .setMessage("Manage your hotspot from here.")
                    .setCancelable(false)
                    .setPositiveButton("Get Started", new DialogActionListener(this, prefs, 0))
                    .show();
        }
    }

    /**
     * Maps a missing extra to "" so the user fields never hold null.
     */
    private String extra(String name) {
        String value = getIntent().getStringExtra(name);
        return value != null ? value : "";
    }

    private void showWifiDialog() {
        // Created but not shown yet, so this same instance can be handed to the save listener and
        // closed by it later.
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.wifi_dialog, null);
        dialog.setView(view);
        // The listener gets the name field, both password fields and both layouts; the tests
        // expect the name error on the field and the password errors on the layouts, checked in
        // that order.
        view.findViewById(R.id.saveWifiButton).setOnClickListener(new ClickActionListener(ApiService.create(this), view.findViewById(R.id.wifiName), dialog, this,
                view.findViewById(R.id.passwordInput), view.findViewById(R.id.hiddenPasswordInput), view.findViewById(R.id.passwordLayout), view.findViewById(R.id.hiddenPasswordLayout)));
        dialog.show();
    }

    private void showDeleteSheet() {
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        sheet.setContentView(R.layout.delete_account_sheet);
        MaterialButton confirmButton = sheet.findViewById(R.id.confirmDeleteButton);
        // The button and the sheet both go to the listener: a failed request enables the button
        // again, and a successful one dismisses the sheet.
        confirmButton.setOnClickListener(new ClickActionListener(this, sheet.findViewById(R.id.deleteMessageLayout), sheet.findViewById(R.id.deleteMessageInput),
                userId, userName, userLevel, confirmButton, sheet));
        sheet.show();
    }
}
