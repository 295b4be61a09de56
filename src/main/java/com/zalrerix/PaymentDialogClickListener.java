/*
 * Handles a button in a dialog shown by SubmitActivatedAdminPaymentActivity: mode 0 opens the
 * system app-details settings screen for this app, and any other mode dismisses the dialog and
 * finishes the activity.
 */
package com.zalrerix;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class PaymentDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SubmitActivatedAdminPaymentActivity activity;

    public PaymentDialogClickListener(SubmitActivatedAdminPaymentActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        switch (this.mode) {
            case 0:
                {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package" URI carrying the app's package name points the settings screen
                    // at this app's own page.
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                    break;
                }
            default:
                {
                    di.dismiss();
                    activity.finish();
                    break;
                }
        }
    }
}
