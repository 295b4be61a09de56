/*
 * Turns a list of device sessions into a grouped RecyclerView list: each day group is a header
 * row, then its devices, then a summary row with the group's total earnings. rebuildItems fills
 * the flat items list that every adapter callback indexes into, and getItemViewType tells the
 * three row kinds apart by class. Grouping and the device rows both use formatDayLabel, and both
 * take prices from priceCents, so a listed device's shown price matches what it adds to its group
 * total. The constructor builds the list and posts a RefreshTask to the main-thread handler.
 */
package com.zalrerix;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ui.OrderComparator;

public final class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_DEVICE = 1;
    private static final int VIEW_TYPE_SUMMARY = 2;

    public static SharedFormatter sharedFormatter;

    /**
     * Holds HeaderItem, DeviceInfo and SummaryItem objects in display order; adapter positions
     * index straight into it.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    /**
     * Bound to the main looper, so anything posted to it, such as the refresh task, runs on the UI
     * thread where views may be touched.
     */
    public final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    public final RefreshTask refreshTask;

    public DeviceListAdapter(ArrayList<DeviceListActivity.DeviceInfo> devices) {
        rebuildItems(devices);
        refreshTask = new RefreshTask(this, 11);
        handler.post(refreshTask);
    }

    /**
     * Compares dates at midnight in the default time zone, so only the calendar day counts. It
     * returns "Today", "Yesterday", the long weekday name for any other day after the point 32
     * days back, or "Old Data". For example, 5 days back gives a weekday name and 40 days back
     * gives "Old Data"; a future day other than today also gets a weekday name.
     */
    public static String formatDayLabel(long timestamp) {
        Calendar today = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);

        // Clear time for accurate day comparison
        Calendar todayClear = (Calendar) today.clone();
        todayClear.set(Calendar.HOUR_OF_DAY, 0);
        todayClear.set(Calendar.MINUTE, 0);
        todayClear.set(Calendar.SECOND, 0);
        todayClear.set(Calendar.MILLISECOND, 0);

        Calendar yesterdayClear = (Calendar) todayClear.clone();
        yesterdayClear.add(Calendar.DAY_OF_YEAR, -1);

        Calendar itemClear = (Calendar) cal.clone();
        itemClear.set(Calendar.HOUR_OF_DAY, 0);
        itemClear.set(Calendar.MINUTE, 0);
        itemClear.set(Calendar.SECOND, 0);
        itemClear.set(Calendar.MILLISECOND, 0);

        if (itemClear.equals(todayClear)) {
            return "Today";
        } else if (itemClear.equals(yesterdayClear)) {
            return "Yesterday";
        } else {
            Calendar oneMonthAgo = (Calendar) todayClear.clone();
            // This is 32 days back, not a calendar month. A day exactly 32 days ago is not after
            // this point, so it falls to "Old Data".
            oneMonthAgo.add(Calendar.DAY_OF_YEAR, -32);

            if (itemClear.after(oneMonthAgo)) {
                return cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
            } else {
                return "Old Data";
            }
        }
    }

    /**
     * Uses the stored price when it is positive, e.g. 1.5 gives 150 cents. Otherwise it uses fixed
     * amounts for some minute counts, and for any other count it multiplies minutes by the factor
     * and rounds, with a floor of 5 cents: 120 minutes gives 100 cents and 3 minutes gives 5.
     */
    public static int priceCents(DeviceListActivity.DeviceInfo dev) {
        Double price = dev.getPrice();
        if (price != null && price > 0) return (int) Math.round(price * 100);
        int minutes = dev.getMinutesSelected();
        if (minutes == 0) return 0;
        if (minutes == 35) return 25;
        if (minutes == 65) return 50;
        if (minutes == 20160) return 700;
        if (minutes == 43200) return 1400;
        return Math.max(5, (int) Math.round(minutes * 0.8333333333333334));
    }

    /**
     * Replaces the contents of items and sends no change notification itself. Grouping is by
     * label, not by date, so entries from different dates that share a weekday name, and all "Old
     * Data" entries, fall into one group with one total.
     */
    public final void rebuildItems(ArrayList<DeviceListActivity.DeviceInfo> devices) {
        items.clear();
        Map<String, List<DeviceListActivity.DeviceInfo>> itemsByDay = new HashMap<>();
        Map<String, Integer> earningsMap = new HashMap<>();

        for (DeviceListActivity.DeviceInfo dev : devices) {
            String dayLabel = formatDayLabel(dev.getTimestamp());
            // Weekday entries are kept only if they lie within the last 32 days before today; "Old Data" is always kept
            if (!"Today".equals(dayLabel) && !"Yesterday".equals(dayLabel)) {
                long timestamp = dev.getTimestamp();
                Calendar today = Calendar.getInstance();
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(timestamp);

                // Clear time
                Calendar todayClear = (Calendar) today.clone();
                todayClear.set(Calendar.HOUR_OF_DAY, 0);
                todayClear.set(Calendar.MINUTE, 0);
                todayClear.set(Calendar.SECOND, 0);
                todayClear.set(Calendar.MILLISECOND, 0);

                Calendar itemClear = (Calendar) cal.clone();
                itemClear.set(Calendar.HOUR_OF_DAY, 0);
                itemClear.set(Calendar.MINUTE, 0);
                itemClear.set(Calendar.SECOND, 0);
                itemClear.set(Calendar.MILLISECOND, 0);

                Calendar oneMonthAgo = (Calendar) todayClear.clone();
                oneMonthAgo.add(Calendar.DAY_OF_YEAR, -32);

                // A day after today fails the before-today test, so weekday-labelled entries dated
                // in the future are skipped.
                if (!(itemClear.after(oneMonthAgo) && itemClear.before(todayClear)) && !"Old Data".equals(dayLabel)) {
                    continue;
                }
            }

            if (!itemsByDay.containsKey(dayLabel)) {
                itemsByDay.put(dayLabel, new ArrayList<>());
                earningsMap.put(dayLabel, 0);
            }
            itemsByDay.get(dayLabel).add(dev);
            int cents = priceCents(dev);
            Integer currentTotal = earningsMap.get(dayLabel);
            // For example, two unpriced devices of 60 and 35 minutes under "Today" give a total of
            // 50 + 25 = 75 cents.
            earningsMap.put(dayLabel, (currentTotal != null ? currentTotal : 0) + cents);
        }

        ArrayList<String> sortedGroups = new ArrayList<>(itemsByDay.keySet());
        // Groups are sorted before their rows are appended, so the list order follows the
        // comparator rather than the HashMap's iteration order.
        java.util.Collections.sort(sortedGroups, new OrderComparator(4));
        for (String group : sortedGroups) {
            List<DeviceListActivity.DeviceInfo> groupItems = itemsByDay.get(group);
            if (groupItems == null || groupItems.isEmpty()) continue;
            java.util.Collections.sort(groupItems, new OrderComparator(5));
            items.add(new HeaderItem(group));
            items.addAll(groupItems);
            Integer totalCents = earningsMap.get(group);
            int total = (totalCents != null ? totalCents : 0);
            // Each group ends with its summary row, so a group takes its device count plus two
            // positions.
            items.add(new SummaryItem(group, total));
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = items.get(position);
        if (obj instanceof HeaderItem) return VIEW_TYPE_HEADER;
        if (obj instanceof SummaryItem) return VIEW_TYPE_SUMMARY;
        // Anything that is neither a header nor a summary is treated as a device row, which
        // onBindViewHolder then casts to DeviceInfo.
        return VIEW_TYPE_DEVICE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new HeaderViewHolder(inflater.inflate(R.layout.dated_header_summary_layout, parent, false));
            case VIEW_TYPE_DEVICE:
                return new DeviceViewHolder(inflater.inflate(R.layout.devices_layout, parent, false));
            case VIEW_TYPE_SUMMARY:
                return new SummaryViewHolder(inflater.inflate(R.layout.daily_earning_layout, parent, false));
            default:
                throw new IllegalArgumentException("Invalid view type");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Switches on the holder's type rather than checking the item again; both come from
        // getItemViewType for the same position, so the casts line up.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_HEADER:
                bindHeader((HeaderViewHolder) holder, (HeaderItem) item);
                break;
            case VIEW_TYPE_DEVICE:
                bindDevice((DeviceViewHolder) holder, (DeviceListActivity.DeviceInfo) item);
                break;
            case VIEW_TYPE_SUMMARY:
                bindSummary((SummaryViewHolder) holder, (SummaryItem) item);
                break;
        }
    }

    private void bindHeader(HeaderViewHolder holder, HeaderItem header) {
        holder.labelText.setText(header.label);
    }

    private void bindSummary(SummaryViewHolder holder, SummaryItem summary) {
        String earningLabel = summary.label + "'s Earnings:";
        holder.labelText.setText(earningLabel);
        // Always formatted as US dollars whatever the device locale; e.g. 75 cents becomes
        // "$0.75".
        String totalText = NumberFormat.getCurrencyInstance(Locale.US).format(summary.totalCents / 100.0);
        holder.totalText.setText(totalText);
    }

    private void bindDevice(DeviceViewHolder holder, DeviceListActivity.DeviceInfo device) {
        holder.deviceText.setText("Device: " + device.getDeviceModel());
        holder.ipText.setText("IP: " + device.getIpAddress());
        holder.subscribedText.setText("Subscribed: " + device.getMinutesSelected());
        holder.startText.setText("Start: " + device.getStartDate());
        holder.finishText.setText("Finish: " + device.getFinishDate());
        holder.userText.setText("User: " + device.getCustomerName());
        holder.remainingText.setText("Remaining: " + device.getFormattedRemainingTime());
        holder.connectionText.setText(device.getIsConnected());

        int cents = priceCents(device);
        double dollar = cents / 100.0;
        NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.US);
        String priceText = "💰 " + formatter.format(dollar);
        holder.priceText.setText(priceText);

        // Uses the same label logic as the grouping, so a row shows "Today", "Yesterday", a
        // weekday name or "Old Data".
        String dateText = formatDayLabel(device.getTimestamp());
        holder.dateText.setText(dateText);

        long remainingMillis = device.getRemainingTime();
        // Sessions with no time left get a grey card. The colour is set in both cases because a
        // recycled holder keeps the background of the row it showed before.
        holder.card.setCardBackgroundColor(remainingMillis <= 0 ? Color.parseColor("#FFCACCCA") : Color.WHITE);

        // A new long-click listener is attached on every bind, so a recycled row acts on the
        // device it now shows.
        holder.itemView.setOnLongClickListener(new DeviceLongClickListener(holder, device));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
