package androidx.privacysandbox.ads.adservices.java.internal;

/**
 * String helper for labels.
 */
public final class a_2 {
    /**
     * Appends both strings to the builder and returns its whole text.
     */
    public static String n(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
