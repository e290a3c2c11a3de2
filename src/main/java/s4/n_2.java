package s4;

import kotlin.text.StringsKt;

/** kotlin.text.StringsKt (StringsJVM) under its R8 name: a equals ignoring case, b regionMatches. */
public final class n_2 {
    private n_2() {
    }

    public static boolean a(String first, String second) {
        return StringsKt.equals(first, second, true);
    }

    /** text.regionMatches(thisOffset, other, otherOffset, length, ignoreCase). */
    public static boolean b(int thisOffset, int otherOffset, int length, String text, String other, boolean ignoreCase) {
        return StringsKt.regionMatches(text, thisOffset, other, otherOffset, length, ignoreCase);
    }
}
