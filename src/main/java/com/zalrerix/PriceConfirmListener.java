/*
 * Runs when a price is chosen in the price dialog. It closes that dialog, makes a random
 * four-character voucher code and shows a confirmation with the duration, price and code. Save
 * passes the code, minutes and price to SaveVoucherListener, and Cancel goes to a CancelListener.
 */
package com.zalrerix;

import android.app.AlertDialog;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.security.SecureRandom;
import java.util.Locale;

import dialogs.CancelListener;
import ui.PriceSelectionListener;

public final class PriceConfirmListener implements PriceSelectionListener {
    /**
     * One SecureRandom is shared by all instances, so each code is drawn from the same strong
     * generator instead of seeding a new one for every pick.
     */
    private static final SecureRandom VOUCHER_RANDOM = new SecureRandom();

    public final DeviceListActivity activity;
    public final AlertDialog dialog;
    public final int minutes;
    public final String planName;

    public PriceConfirmListener(DeviceListActivity activity, AlertDialog dialog, int minutes, String planName) {
        this.activity = activity;
        this.dialog = dialog;
        this.minutes = minutes;
        this.planName = planName;
    }

    @Override
    public void onPriceSelected(double price, String priceText) {
        Log.d("DeviceListActivity", "Price selected: " + priceText + " (value: " + price + ")");
        // The price dialog is closed first, so only the confirmation dialog stays on screen.
        dialog.dismiss();

        // The alphabet leaves out the letter O and the digit 0, giving 34 symbols, so four picks
        // make 34^4 = 1,336,336 possible codes.
        String chars = "ABCDEFGHIJKLMNPQRSTUVWXYZ123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(chars.charAt(VOUCHER_RANDOM.nextInt(chars.length())));
        }
        String voucher = sb.toString();

        if (TextUtils.isEmpty(voucher)) {
            voucher = "";
        }
        String trimmed = voucher.trim().toUpperCase(Locale.US);

        if (TextUtils.isEmpty(trimmed)) {
            Toast.makeText(activity, "Voucher is missing, please try again", Toast.LENGTH_SHORT).show();
        } else {
            // The duration text comes from the same formatter the price dialog's title used, so
            // both dialogs describe the plan the same way.
            String duration = DeviceListActivity.formatDuration(minutes, planName);
            CharSequence msgText;
            // Html.fromHtml with a mode flag exists only from API 24 (N); older devices get the
            // same details as plain text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                msgText = Html.fromHtml("<h2>Confirm Voucher Details</h2>" +
                        "<ul>" +
                        "<li><b>Time:</b> " + duration + " (" + minutes + " min)</li>" +
                        "<li><b>Price:</b> " + priceText + "</li>" +
                        "<li><b>Voucher:</b> " + trimmed + "</li>" +
                        "</ul>" +
                        "<p><b>Save to Server?</b></p>", Html.FROM_HTML_MODE_LEGACY);
            } else {
                msgText = "Confirm Voucher Details\n\n" +
                        "Time: " + duration + " (" + minutes + " min)\n" +
                        "Price: " + priceText + "\n" +
                        "Voucher: " + trimmed + "\n\n" +
                        "Save to Server?";
            }
            // Save receives the same trimmed code shown in the message, so the voucher saved
            // matches the one the user confirmed.
            new MaterialAlertDialogBuilder(activity)
                    .setTitle("Confirm Next Voucher")
                    .setMessage(msgText)
                    .setPositiveButton("Save", new SaveVoucherListener(activity, trimmed, minutes, price))
                    .setNegativeButton("Cancel", new CancelListener(9))
                    .show();
        }
    }
}
