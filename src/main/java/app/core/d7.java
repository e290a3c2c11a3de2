package app.core;

/** kotlin.math.MathKt.roundToInt under its R8 name. */
public final class d7 {
    private d7() {
    }

    /** Rounds half up to an int; values past the int range clamp to it, NaN throws. */
    public static int a(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (value < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) Math.round(value);
    }
}
