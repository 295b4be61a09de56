package callbacks;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zalrerix.AdminMoreItems;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result of a REST call made from the admin screen. Mode 11 is the WiFi credentials update: success
 * closes the dialog; an error leaves it open and says why.
 */
public final class ResultCallback implements Callback<Void> {
    public final AdminMoreItems items;
    public final AlertDialog dialog;

    public ResultCallback(AdminMoreItems items, AlertDialog dialog, int mode, boolean flag) {
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (response.isSuccessful()) {
            dialog.dismiss();
            Toast.makeText(items, "WiFi credentials updated", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(items, "Update failed: HTTP " + response.code(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        Toast.makeText(items, "Update failed: " + t.getMessage(), Toast.LENGTH_LONG).show();
    }
}
