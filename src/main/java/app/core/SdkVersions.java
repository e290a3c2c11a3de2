/*
 * Reports whether the device runs Android S, or Tiramisu, or later, judged from the SDK level and,
 * for a non-release build one level below, from its codename.
 */
package app.core;

import android.os.Build;

import java.util.Locale;

public abstract class SdkVersions {
    public static boolean isAndroidSOrLater() {
        int i = Build.VERSION.SDK_INT;
        if (i < 31) {
            // A non-release build at level 30 still counts when its upper-cased codename sorts at
            // or after S, so S previews pass.
            if (i >= 30) {
                String str = Build.VERSION.CODENAME;
                if (!"REL".equals(str)) {
                    Locale locale = Locale.ROOT;
                    if (str.toUpperCase(locale).compareTo("S".toUpperCase(locale)) >= 0) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public static boolean isAndroidTiramisuOrLater() {
        int i = Build.VERSION.SDK_INT;
        if (i < 33) {
            // The same check one level lower, with the upper-cased codename compared against
            // TIRAMISU.
            if (i >= 32) {
                String str = Build.VERSION.CODENAME;
                if (!"REL".equals(str)) {
                    Locale locale = Locale.ROOT;
                    if (str.toUpperCase(locale).compareTo("Tiramisu".toUpperCase(locale)) >= 0) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }
}
