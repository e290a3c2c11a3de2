package s4;

import java.util.List;
import kotlin.text.StringsKt;

/**
 * kotlin.text.StringsKt under its R8 name: g lastIndex, j indexOf, k isBlank, m regionMatches,
 * n removeSuffix, o split, q take, r trim, s trim(chars).
 */
public final class f_2 {
    private f_2() {
    }

    public static int g(CharSequence text) {
        return StringsKt.getLastIndex(text);
    }

    /** indexOf(other, startIndex, ignoreCase); the last argument is Kotlin's default-mask. */
    public static int j(CharSequence text, String other, int startIndex, boolean ignoreCase, int defaults) {
        return StringsKt.indexOf(text, other, startIndex, ignoreCase);
    }

    /** isBlank: true for null, empty or only whitespace, as Kotlin's isNullOrBlank at these sites. */
    public static boolean k(CharSequence text) {
        return text == null || StringsKt.isBlank(text);
    }

    public static boolean m(CharSequence text, int thisOffset, CharSequence other, int otherOffset, int length, boolean ignoreCase) {
        return StringsKt.regionMatches(text, thisOffset, other, otherOffset, length, ignoreCase);
    }

    public static String n(String text, CharSequence suffix) {
        return StringsKt.removeSuffix(text, suffix);
    }

    public static List<String> o(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    /** The first n characters (all of them when shorter). */
    public static String q(int n, String text) {
        return StringsKt.take(text, n);
    }

    public static CharSequence r(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static String s(String text, char... chars) {
        return StringsKt.trim(text, chars);
    }
}
