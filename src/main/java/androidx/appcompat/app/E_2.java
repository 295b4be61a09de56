package androidx.appcompat.app;

/**
 * Night-mode helper for the theme choice.
 */
public final class E_2 {
    /**
     * Makes the default night mode follow the system setting.
     */
    public static void k() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }
}
