package data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.zalrerix.DeviceListActivity;
import com.zalrerix.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The REST API: one table per path under the base URL, rows as JSON, filters such as user_id=eq.42.
 */
public interface ApiService {
    @GET("devices")
    Call<List<DeviceListActivity.DeviceInfo>> getDevices();

    @POST("vouchers")
    Call<Void> saveVoucher(@Body JsonObject voucher);

    @POST("feedback")
    Call<Void> submitFeedback(@Body JsonObject feedback);

    @PATCH("wifi_credentials")
    Call<Void> updateWifiCredentials(@Query("user_id") String filter, @Body JsonObject credentials);

    // Callbacks of enqueued calls run on the main thread.
    static ApiService create(Context context) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }
}
