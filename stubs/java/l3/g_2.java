// Stand-in for ML Kit's shared context (MlKitContext, obfuscated as l3.g_2; ML Kit is only in
// Google's Maven repository). c() returns the one instance.
package l3;

public final class g_2 {
    private static final g_2 INSTANCE = new g_2();

    private g_2() {
    }

    public static g_2 c() {
        return INSTANCE;
    }
}
