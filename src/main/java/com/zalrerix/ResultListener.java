package com.zalrerix;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

/**
 * Result of the account deletion request. Mode 1 (success) closes the bottom sheet; mode 2 (failure)
 * enables the button again and shows the error.
 */
public final class ResultListener implements OnSuccessListener<Void>, OnFailureListener {
    public final AdminMoreItems items;
    public final Object target;
    public final int mode;

    public ResultListener(AdminMoreItems items, Object target, int mode) {
        this.items = items;
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onSuccess(Void unused) {
        ((BottomSheetDialog) target).dismiss();
        Toast.makeText(items, "Deletion request submitted", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(Exception e) {
        ((MaterialButton) target).setEnabled(true);
        Toast.makeText(items, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
