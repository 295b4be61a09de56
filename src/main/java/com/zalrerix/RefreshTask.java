package com.zalrerix;

/**
 * Redraws the device rows every second so remaining times and card colours follow the clock. Mode 11, the only one, is the device list.
 */
public final class RefreshTask implements Runnable {
    public final DeviceListAdapter adapter;

    public RefreshTask(DeviceListAdapter adapter, int mode) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
        adapter.handler.postDelayed(this, 1000);
    }
}
