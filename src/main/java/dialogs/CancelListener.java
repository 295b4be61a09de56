package dialogs;

import android.content.DialogInterface;

/**
 * Closes the dialog whose Cancel button was pressed (mode 8: price list, mode 9: voucher confirmation).
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    public CancelListener(int mode) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
