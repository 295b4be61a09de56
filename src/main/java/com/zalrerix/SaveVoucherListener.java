/*
 * Serves as both the Save button's listener and the request's callback. A click builds a JSON body
 * with the voucher code, minutes and price, then enqueues a POST to the vouchers table with this
 * object as callback. The reply arrives on the main thread and is shown as a long toast. The toast
 * names the saved voucher, or gives the HTTP code or the exception message.
 */
package com.zalrerix;

import android.content.DialogInterface;
import android.widget.Toast;

import com.google.gson.JsonObject;

import data.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Save on the voucher confirmation: stores the voucher in table "vouchers" and says how it went.
 */
public final class SaveVoucherListener implements DialogInterface.OnClickListener, Callback<Void> {
    public final DeviceListActivity activity;
    public final String voucher;
    public final int minutes;
    public final double price;

    public SaveVoucherListener(DeviceListActivity activity, String voucher, int minutes, double price) {
        this.activity = activity;
        this.voucher = voucher;
        this.minutes = minutes;
        this.price = price;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JsonObject json = new JsonObject();
        json.addProperty("voucher", voucher);
        json.addProperty("minutes", minutes);
        json.addProperty("price", price);
        ApiService.create(activity).saveVoucher(json).enqueue(this);
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // Any non-2xx status counts as a failure; for example, 409 gives "Failed to save voucher:
        // HTTP 409".
        String text = response.isSuccessful() ? "Voucher " + voucher + " saved" : "Failed to save voucher: HTTP " + response.code();
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        Toast.makeText(activity, "Failed to save voucher: " + t.getMessage(), Toast.LENGTH_LONG).show();
    }
}
