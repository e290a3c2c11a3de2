package r2;

import app.core.IntRanges;

/** kotlin.ranges.RangesKt under its R8 name: d until, a/b/c coerceIn. */
public class n7 {
    protected n7() {
    }

    /** first until last: the half-open range. */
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
