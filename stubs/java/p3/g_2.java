// Stand-in for an ML Kit internal class (R8 name p3.g_2; ML Kit is served by Google's Maven
// repository only) whose static g app.cache.SortComparator's last case reads before comparing.
// Nothing in the app reaches that case.
package p3;

public final class g_2 {
    public static int g;

    private g_2() {
    }
}
