/*
 * Shows hotspot sessions in a RecyclerView. onCreate installs an empty DeviceListAdapter, binds
 * the voucher button and the feedback form, then enqueues a single GET of the devices table with
 * this activity as callback. On success the rows go to the adapter's rebuildItems and the list is
 * redrawn; an HTTP error or a transport failure shows a toast instead. onDestroy removes the
 * adapter's refresh task from its handler. formatDuration turns a minute count into words, and
 * DeviceInfo holds one session with its countdown.
 */
package com.zalrerix;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import data.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The hotspot's devices grouped by day with each day's earnings, the voucher sale and the feedback
 * form. Rows of table "devices" are loaded once on create.
 */
public final class DeviceListActivity extends AppCompatActivity implements Callback<List<DeviceListActivity.DeviceInfo>> {
    public DeviceListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        adapter = new DeviceListAdapter(new ArrayList<>());
        RecyclerView deviceList = findViewById(R.id.deviceList);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setAdapter(adapter);
        findViewById(R.id.createVoucherButton).setOnClickListener(v -> showPlans());
        CustomerDashBoard.bindFeedbackForm(this, 3);
        // ApiService delivers callbacks through a main-looper executor, so onResponse may touch
        // the adapter directly.
        ApiService.create(this).getDevices().enqueue(this);
    }

    private void showPlans() {
        String[] labels = getResources().getStringArray(R.array.plan_labels);
        new AlertDialog.Builder(this)
                .setTitle("Select Plan")
                .setItems(labels, new DialogActionListener(this, labels, 2))
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onResponse(Call<List<DeviceInfo>> call, Response<List<DeviceInfo>> response) {
        // A successful response with no body is treated like an error, and the toast shows its
        // status code.
        if (response.isSuccessful() && response.body() != null) {
            // The body is copied into a new ArrayList so the adapter holds a list of its own.
            adapter.rebuildItems(new ArrayList<>(response.body()));
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "Failed to load devices: HTTP " + response.code(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<List<DeviceInfo>> call, Throwable t) {
        Toast.makeText(this, "Failed to load devices: " + t.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Without this, the refresh task keeps posting itself every second after the activity is
        // gone.
        adapter.handler.removeCallbacks(adapter.refreshTask);
        super.onDestroy();
    }

    /**
     * The duration in words, such as "45 minutes", "2 hours" or "1 day 6 hours"; the label when
     * minutes is 0.
     */
    public static String formatDuration(int minutes, String label) {
        // Example: 1830 minutes gives 1830/1440 = 1 day, 390/60 = 6 hours and 1830%60 = 30
        // minutes, so "1 day 6 hours 30 minutes".
        if (minutes == 0) return label;
        StringBuilder sb = new StringBuilder();
        appendUnit(sb, minutes / 1440, "day");
        appendUnit(sb, minutes % 1440 / 60, "hour");
        appendUnit(sb, minutes % 60, "minute");
        return sb.toString();
    }

    /**
     * Skips zero counts, adds a space only between units, and adds "s" to any count other than 1.
     */
    private static void appendUnit(StringBuilder sb, int count, String unit) {
        if (count == 0) return;
        if (sb.length() > 0) sb.append(' ');
        sb.append(count).append(' ').append(unit).append(count == 1 ? "" : "s");
    }

    /**
     * One row of table "devices": a session from timestamp (ms) for minutesSelected minutes.
     */
    public static final class DeviceInfo {
        /**
         * Gson fills these fields by name, so the JSON keys of the devices table must match the
         * field names.
         */
        String deviceModel;
        String ipAddress;
        int minutesSelected;
        String startDate;
        String finishDate;
        String customerName;
        String isConnected;
        /**
         * Boxed so that a missing or null price stays null instead of becoming 0.
         */
        Double price;
        long timestamp;

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getIpAddress() {
            return ipAddress;
        }

        public int getMinutesSelected() {
            return minutesSelected;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getFinishDate() {
            return finishDate;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getIsConnected() {
            return isConnected;
        }

        public Double getPrice() {
            return price;
        }

        public long getTimestamp() {
            return timestamp;
        }

        /**
         * The session ends at timestamp plus minutes in ms. Using 60_000L keeps the product in
         * long arithmetic so it cannot overflow int. The result turns negative once the session
         * has ended.
         */
        public long getRemainingTime() {
            return timestamp + minutesSelected * 60_000L - System.currentTimeMillis();
        }

        public String getFormattedRemainingTime() {
            long remaining = getRemainingTime();
            // Example: 3,725,000 ms left is 3725 s, which gives "1:02:05". Hours do not wrap at
            // 24, and Locale.US keeps the digits ASCII.
            if (remaining <= 0) return "Expired";
            long seconds = remaining / 1000;
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
    }
}
