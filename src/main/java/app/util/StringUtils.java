package app.util;

import kotlin.text.StringsKt;

/** String helpers (kotlin.text under Java-friendly names). */
public final class StringUtils {
    private StringUtils() {
    }

    /** True for an empty string or one of whitespace only. */
    public static boolean isBlank(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }

    /** The first n characters, or the whole string when it is shorter. */
    public static String shorten(int n, String s) {
        return StringsKt.take(s, n);
    }
}
