package androidx.work.impl.background.systemjob;

import android.text.Html;
import android.text.Spanned;

/**
 * HTML helper for dialog messages. Callers check for API 24 first.
 */
public final class a_2 {
    public static Spanned f(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
