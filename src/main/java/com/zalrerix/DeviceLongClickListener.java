/*
 * Handles a long press on a device row by putting the session's IP address on the system clipboard
 * as plain text labelled "IP" and showing a short confirmation toast. The context comes from the
 * holder's item view, so the listener needs only the holder and the row's DeviceInfo.
 */
package com.zalrerix;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * A long press on a device row copies the device's IP address.
 */
public final class DeviceLongClickListener implements View.OnLongClickListener {
    public final DeviceViewHolder holder;
    public final DeviceListActivity.DeviceInfo device;

    public DeviceLongClickListener(DeviceViewHolder holder, DeviceListActivity.DeviceInfo device) {
        this.holder = holder;
        this.device = device;
    }

    @Override
    public boolean onLongClick(View view) {
        Context context = holder.itemView.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("IP", device.getIpAddress()));
        Toast.makeText(context, "IP copied", Toast.LENGTH_SHORT).show();
        // Returning true consumes the press, so the row's ordinary click does not also fire.
        return true;
    }
}
