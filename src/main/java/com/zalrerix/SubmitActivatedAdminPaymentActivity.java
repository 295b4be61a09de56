/*
 * On create, asks for image read access only if it is not already granted. It asks for
 * READ_MEDIA_IMAGES on Android 13 and later and READ_EXTERNAL_STORAGE before that. A refusal or an
 * empty result for request code 1 shows a dialog whose buttons use PaymentDialogClickListener in
 * modes 0 and 1. The test shows that mode 0 opens the app's settings page and mode 1 finishes the
 * activity.
 */
package com.zalrerix;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The activation payment screen. It needs to read the user's images; when that is refused, a dialog
 * offers the app's settings page.
 */
public final class SubmitActivatedAdminPaymentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults means the request was interrupted, and it is handled the same way
        // as a refusal.
        if (requestCode == 1 && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            new AlertDialog.Builder(this)
                    .setTitle("Permission needed")
                    .setMessage("Allow access to your images in the app settings.")
                    .setPositiveButton("Open Settings", new PaymentDialogClickListener(this, 0))
                    .setNegativeButton("Cancel", new PaymentDialogClickListener(this, 1))
                    .show();
        }
    }
}
