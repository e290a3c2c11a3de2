package s4;

/** kotlin.text.StringsKt under its plain name, for the members called that way. */
public final class StringsKt {
    private StringsKt() {
    }

    public static boolean isBlank(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }
}
