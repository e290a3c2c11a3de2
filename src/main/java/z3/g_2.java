package z3;

/** kotlin.Unit under its R8 name: the one value that lambdas with no result return. */
public final class g_2 {
    public static final g_2 c = new g_2();

    private g_2() {
    }

    public String toString() {
        return "kotlin.Unit";
    }
}
