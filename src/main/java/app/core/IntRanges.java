/*
 * Clamps double, float and int values into a closed range, and builds a range whose end is
 * exclusive.
 */
package app.core;

public abstract class IntRanges {
    public static double coerceIn(double d, double d2, double d3) {
        // An inverted range is rejected before any clamping; equal bounds are accepted and always
        // return that bound.
        if (d2 > d3) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + d3 + " is less than minimum " + d2 + ".");
        }
        if (d < d2) {
            return d2;
        }
        // A NaN value fails both comparisons and comes back unchanged.
        return d > d3 ? d3 : d;
    }

    public static float coerceIn(float f, float f2, float f3) {
        if (f2 > f3) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + f3 + " is less than minimum " + f2 + ".");
        }
        if (f < f2) {
            return f2;
        }
        return f > f3 ? f3 : f;
    }

    public static int coerceIn(int i, int i2, int i3) {
        if (i2 > i3) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + i3 + " is less than minimum " + i2 + ".");
        }
        if (i < i2) {
            return i2;
        }
        return i > i3 ? i3 : i;
    }

    /**
     * The end is made inclusive as i2 - 1 with step 1, e.g. (0, 5) gives 0..4; at
     * Integer.MIN_VALUE that subtraction would overflow, so p4.c_2.f is returned instead.
     */
    public static p4.c_2 rangeUntil(int i, int i2) {
        return i2 <= Integer.MIN_VALUE ? p4.c_2.f : new p4.c_2(i, i2 - 1, 1);
    }
}
