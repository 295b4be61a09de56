package androidx.appcompat.app;

import android.content.Context;

/**
 * The WiFi credentials dialog: an AlertDialog that callers may build directly.
 */
public class w_2 extends AlertDialog {
    public w_2(Context context) {
        super(context);
    }
}
