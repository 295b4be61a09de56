/*
 * Tests the device list screen and its adapter. The devices table is seeded with DeviceInfo rows
 * serialized by Gson, and the test waits for the adapter to fill, then binds each position by hand
 * to read headers, summaries and device cards. The checks cover day labels, earnings totals, the
 * price rule, card colours, copying an IP on long press, and the voucher dialogs that end with a
 * row in the vouchers table.
 */
package com.zalrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static stubs.Launch.settle;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceListActivityTest extends ServerCase {
    /**
     * Returns noon, local time, the given number of days back; a negative count gives a future
     * day. Calendar.set keeps the current milliseconds, so dividing and multiplying by 1000 drops
     * them and makes the value repeatable.
     */
    private static long daysBack(int days) {
        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE) - days, 12, 0, 0);
        return cal.getTimeInMillis() / 1000 * 1000;
    }

    private static String weekday(int days) {
        return DeviceListAdapter.formatDayLabel(daysBack(days));
    }

    /**
     * deviceModel is "ip-" plus the timestamp, which keeps each row distinct and is reused as the
     * row's ipAddress.
     */
    private static DeviceListActivity.DeviceInfo device(long timestamp, int minutes, Double price) {
        DeviceListActivity.DeviceInfo dev = new DeviceListActivity.DeviceInfo();
        dev.timestamp = timestamp;
        dev.minutesSelected = minutes;
        dev.price = price;
        dev.deviceModel = "ip-" + timestamp;
        return dev;
    }

    @Test
    public void showsDevicesGroupedByDayWithEarningsAndCopiesIpOnLongPress() {
        for (DeviceListActivity.DeviceInfo dev : Arrays.asList(device(System.currentTimeMillis() - 60_000, 60, 2.5),
                device(daysBack(1), 120, null), device(daysBack(3), 60, 1.0), device(daysBack(40), 35, null))) {
            // Gson leaves out null fields by default, so rows with a null price have no price key.
            JsonObject row = new com.google.gson.Gson().toJsonTree(dev).getAsJsonObject();
            row.addProperty("ipAddress", dev.deviceModel);
            server.rows("devices").add(row);
        }
        DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        // Four distinct days, each with a header, one device and a summary, give 4 × 3 = 12 items.
        assertTrue(settle(() -> activity.adapter.getItemCount() == 12));

        List<String> rows = new ArrayList<>();
        List<DeviceViewHolder> devices = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Holders are created and bound directly, so every position is read whether or not it
            // would fit on screen.
            RecyclerView.ViewHolder holder = activity.adapter.createViewHolder(activity.findViewById(R.id.deviceList), activity.adapter.getItemViewType(i));
            activity.adapter.bindViewHolder(holder, i);
            if (holder instanceof HeaderViewHolder) rows.add(((HeaderViewHolder) holder).labelText.getText().toString());
            if (holder instanceof SummaryViewHolder) rows.add(((SummaryViewHolder) holder).labelText.getText() + " " + ((SummaryViewHolder) holder).totalText.getText());
            if (holder instanceof DeviceViewHolder) devices.add((DeviceViewHolder) holder);
        }
        String day3 = weekday(3);
        // Worked totals: today $2.50 from its price; yesterday 120 minutes with no price gives
        // $1.00; three days back $1.00 from its price; 40 days back 35 minutes with no price gives
        // $0.25.
        assertEquals(Arrays.asList("Today", "Today's Earnings: $2.50", "Yesterday", "Yesterday's Earnings: $1.00",
                day3, day3 + "'s Earnings: $1.00", "Old Data", "Old Data's Earnings: $0.25"), rows);
        // The device bought a minute ago with 60 minutes left stays white and shows 0:58 or 0:59
        // remaining, depending on timing.
        assertEquals(Color.WHITE, devices.get(0).card.getCardBackgroundColor().getDefaultColor());
        assertTrue(devices.get(0).remainingText.getText().toString().matches("Remaining: 0:5[89]:\\d\\d"));
        // The 40-day-old device has run out, so it is grey and marked Expired.
        assertEquals(Color.rgb(0xCA, 0xCC, 0xCA), devices.get(3).card.getCardBackgroundColor().getDefaultColor());
        assertEquals("Remaining: Expired", devices.get(3).remainingText.getText().toString());

        // Device index 2 is the one from three days back, so its ipAddress is what must land on
        // the clipboard.
        assertTrue(devices.get(2).itemView.performLongClick());
        assertEquals("IP copied", getTextOfLatestToast());
        assertEquals("ip-" + daysBack(3), activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void dayLabelsPricesAndGroupsFollowTheRules() {
        assertEquals("Yesterday", weekday(1));
        // 31 days back still gives a weekday name (any English weekday ends in "day"); 32 days
        // back falls into Old Data.
        assertTrue(weekday(31).endsWith("day"));
        assertEquals("Old Data", weekday(32));

        // Unpriced worked values: 35 minutes gives 25 cents and 3 minutes gives 5 cents; a given
        // price wins, and 2.5 gives 250.
        assertEquals(250, DeviceListAdapter.priceCents(device(0, 60, 2.5)));
        assertEquals(0, DeviceListAdapter.priceCents(device(0, 0, 0.0)));
        assertEquals(25, DeviceListAdapter.priceCents(device(0, 35, null)));
        assertEquals(5, DeviceListAdapter.priceCents(device(0, 3, null)));

        // 3 and 10 days back share a weekday and one total, newest first; a future entry is dropped.
        DeviceListAdapter adapter = new DeviceListAdapter(new ArrayList<>(Arrays.asList(device(daysBack(10), 120, null),
                device(daysBack(3), 60, null), device(daysBack(-3), 60, null), device(daysBack(2), 60, null))));
        // Takes refreshTask off the adapter's handler so it cannot run while items is read.
        adapter.handler.removeCallbacks(adapter.refreshTask);
        List<Object> shown = new ArrayList<>();
        for (Object item : adapter.items) {
            shown.add(item instanceof HeaderItem ? ((HeaderItem) item).label : item instanceof SummaryItem
                    ? (Object) ((SummaryItem) item).totalCents : ((DeviceListActivity.DeviceInfo) item).getTimestamp());
        }
        // Two days back gives a header, the device and a 50-cent summary. Three and ten days back
        // share one header, newest first, with a total of 50 + 100 = 150. The future entry does
        // not appear.
        assertEquals(Arrays.asList(weekday(2), daysBack(2), 50, weekday(3), daysBack(3), daysBack(10), 150), shown);
    }

    /**
     * Opens the plan list, picks a plan, then clicks a price in the price dialog's RecyclerView.
     */
    private static androidx.appcompat.app.AlertDialog pickPlanAndPrice(DeviceListActivity activity, int planIndex, int priceIndex) {
        activity.findViewById(R.id.createVoucherButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(planIndex);
        AlertDialog prices = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView list = prices.findViewById(R.id.priceList);
        // A RecyclerView creates its item views only when laid out, so without this
        // findViewHolderForAdapterPosition would find nothing.
        list.layout(0, 0, 480, 2000);
        list.findViewHolderForAdapterPosition(priceIndex).itemView.performClick();
        assertFalse(prices.isShowing());
        // The confirmation is an androidx AlertDialog, which ShadowAlertDialog does not track, so
        // it is fetched as the latest Dialog.
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void voucherSaleSavesThePlanPriceAndShownCodeAndCancelClosesEachDialog() {
        DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        activity.findViewById(R.id.createVoucherButton).performClick();
        // Plan 10 is expected to be the 7-day plan.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(10);
        AlertDialog prices = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("💰 Select Price for 7 days", ((TextView) prices.findViewById(R.id.priceSlipTradeName)).getText().toString());
        prices.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        androidx.appcompat.app.AlertDialog confirm = pickPlanAndPrice(activity, 0, 0);
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the queued dismissals run before checking that both dialogs are closed.
        idle();
        assertFalse(prices.isShowing() || confirm.isShowing());

        confirm = pickPlanAndPrice(activity, 4, 2);
        String message = ((TextView) confirm.findViewById(android.R.id.message)).getText().toString();
        // Plan 4 with price 2 must give 61 minutes for $1. The code is four characters from A to Z
        // and 1 to 9, leaving out O and 0.
        Matcher voucher = Pattern.compile("Time: 1 hour 1 minute \\(61 min\\)\n\nPrice: \\$1\n\nVoucher: ([A-NP-Z1-9]{4})").matcher(message);
        assertTrue(message, voucher.find());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Saving goes over the network, so the test waits until a toast appears.
        assertTrue(settle(() -> getTextOfLatestToast() != null));
        assertEquals("Voucher " + voucher.group(1) + " saved", getTextOfLatestToast());
        assertEquals("[{\"voucher\":\"" + voucher.group(1) + "\",\"minutes\":61,\"price\":1.0}]", server.rows("vouchers").toString());
    }
}
