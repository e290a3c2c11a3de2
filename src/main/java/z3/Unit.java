package z3;

/** kotlin.Unit under its plain name; INSTANCE and c are the same value as {@link g_2#c}. */
public final class Unit {
    public static final g_2 INSTANCE = g_2.c;
    public static final g_2 c = g_2.c;

    private Unit() {
    }
}
