package app.core;

/** Rounding helpers with Kotlin's semantics (kotlin.math.roundToInt / roundToLong, Double.toInt). */
public final class MathUtils {
    private MathUtils() {}

    /** Rounds half up, like Kotlin's roundToInt; throws for NaN. */
    public static int roundToInt(double value) {
        return kotlin.math.MathKt.roundToInt(value);
    }

    /** Same as {@link #roundToInt(double)}. */
    public static int round(double value) {
        return kotlin.math.MathKt.roundToInt(value);
    }

    public static long roundToLong(double value) {
        return kotlin.math.MathKt.roundToLong(value);
    }

    /** Truncates toward zero, saturating at the int range; NaN gives 0. */
    public static int toInt(double value) {
        return (int) value;
    }

    public static int clamp(int value, int min, int max) {
        return IntRanges.coerceIn(value, min, max);
    }
}
