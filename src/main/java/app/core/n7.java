package app.core;

/** kotlin.ranges.RangesKt under its R8 name, the same as r2.n7: d until, a/b/c coerceIn. */
public final class n7 {
    private n7() {
    }

    public static p4.c_2 d(int first, int last) {
        return IntRanges.rangeUntil(first, last);
    }

    public static double a(double value, double min, double max) {
        return IntRanges.coerceIn(value, min, max);
    }

    public static float b(float value, float min, float max) {
        return IntRanges.coerceIn(value, min, max);
    }

    public static int c(int value, int min, int max) {
        return IntRanges.coerceIn(value, min, max);
    }
}
