package androidx.recyclerview.widget;

import android.content.Context;

/**
 * A line between the rows of a vertical list.
 */
public class n_2 extends DividerItemDecoration {
    public n_2(Context context) {
        super(context, VERTICAL);
    }
}
