package androidx.datastore.preferences.protobuf;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Text helper for input fields.
 */
public final class T0_2 {
    /**
     * Returns the field's text without leading and trailing whitespace.
     */
    public static String k(TextInputEditText input) {
        return input.getText().toString().trim();
    }
}
