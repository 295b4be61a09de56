/*
 * Handles a choice in one of three dialogs, picked by mode, with a host and payload whose types
 * depend on it. Mode 0 opens the host's web URL in WebLoader and records in the SharedPreferences
 * payload that the welcome was shown. Mode 1 applies a theme choice from a label array. Any other
 * mode maps a plan index to minutes and opens a second dialog for choosing its price, whose
 * PriceConfirmListener carries the minutes and plan name on to voucher confirmation.
 */
package com.zalrerix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import dialogs.CancelListener;
import ui.PriceAdapter;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final AppCompatActivity host;
    public final Object payload;

    /**
     * payload must be SharedPreferences for mode 0 and a String array of labels otherwise, because
     * onClick casts it without checking.
     */
    public DialogActionListener(AppCompatActivity host, Object payload, int mode) {
        this.mode = mode;
        this.host = host;
        this.payload = payload;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                AdminMoreItems items = (AdminMoreItems) host;
                Intent intent = new Intent(items, WebLoader.class);
                intent.putExtra("url", items.webUrl);
                items.startActivity(intent);
                ((SharedPreferences) payload).edit().putBoolean("welcome_shown", true).apply();
                dialogInterface.dismiss();
                return;
            case 1:
                CustomerDashBoard customerDashBoard = (CustomerDashBoard) host;
                // Only the first option changes the night mode and is saved as "default"; other
                // indexes just show the toast.
                if (i == 0) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                    customerDashBoard.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE).edit().putString("theme_mode", "default").apply();
                }
                // The index must lie within the labels array.
                Toast.makeText(customerDashBoard, ((String[]) payload)[i] + " applied", Toast.LENGTH_SHORT).show();
                return;
            default:
                DeviceListActivity activity = (DeviceListActivity) host;
                int minutes;
                // Maps the plan index to minutes. An index past 12 yields 0 minutes but still
                // reads its label from the payload.
                if (i == 0) {
                    minutes = 10;
                } else if (i == 1) {
                    minutes = 15;
                } else if (i == 2) {
                    minutes = 20;
                } else if (i == 3) {
                    minutes = 31;
                } else if (i == 4) {
                    minutes = 61;
                } else if (i == 5) {
                    minutes = 120;
                } else if (i == 6) {
                    minutes = 180;
                } else if (i == 7) {
                    minutes = 240;
                } else if (i == 8) {
                    minutes = 300;
                } else if (i == 9) {
                    // Minutes left until the next 18:00
                    Calendar now = Calendar.getInstance();
                    Calendar target = (Calendar) now.clone();
                    // The target is 18:00:00.000 today.
                    target.set(Calendar.HOUR_OF_DAY, 18);
                    target.set(Calendar.MINUTE, 0);
                    target.set(Calendar.SECOND, 0);
                    target.set(Calendar.MILLISECOND, 0);
                    // After 18:00 the target moves to tomorrow. At 16:30:20 the gap is 89 min 40
                    // s, rounded up to 90; at 19:00 it is 1380. At exactly 18:00:00.000 the result
                    // is 0.
                    if (now.after(target)) {
                        target.add(Calendar.DAY_OF_YEAR, 1);
                    }
                    long timeInMillis = target.getTimeInMillis() - now.getTimeInMillis();
                    if (timeInMillis < 0) {
                        timeInMillis = 0;
                    }
                    minutes = (int) Math.ceil(timeInMillis / 60000.0d);
                } else if (i == 10) {
                    minutes = 10080;
                } else if (i == 11) {
                    minutes = 20160;
                } else if (i == 12) {
                    minutes = 44640;
                } else {
                    minutes = 0;
                }
                String planName = ((String[]) payload)[i];
                // Inflated with a null parent because the AlertDialog supplies the container.
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.price_slip_layout, null);
                ((TextView) dialogView.findViewById(R.id.priceSlipTradeName)).setText("💰 Select Price for " + DeviceListActivity.formatDuration(minutes, planName));
                RecyclerView recyclerView = dialogView.findViewById(R.id.priceList);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                // Labels and values are parallel arrays of 14 entries each, paired by index, so
                // they have to be edited together.
                String[] priceLabels = {"$0.25", "$0.50", "$1", "$2", "$3", "$4", "$5", "$6", "$7", "$8", "$10", "$12", "$13", "$15"};
                double[] priceValues = {0.25d, 0.5d, 1.0d, 2.0d, 3.0d, 4.0d, 5.0d, 6.0d, 7.0d, 8.0d, 10.0d, 12.0d, 13.0d, 15.0d};
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(dialogView);
                // Not cancelable, so the dialog closes only through Cancel or a price pick.
                builder.setCancelable(false);
                builder.setNegativeButton("Cancel", new CancelListener(8));
                // The dialog is created before the adapter so the confirm listener can hold it and
                // dismiss it once a price is chosen.
                AlertDialog alertDialog = builder.create();
                recyclerView.setAdapter(new PriceAdapter(activity, priceLabels, priceValues, new PriceConfirmListener(activity, alertDialog, minutes, planName)));
                recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
                alertDialog.show();
                Log.d("DeviceListActivity", "Price selection dialog shown with 14 price options");
                return;
        }
    }
}
