package a4;

import app.core.IntRanges;
import app.util.MathUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * R8 merged helpers: CollectionsKt (a mutableListOf, h lastIndex, i/j listOf, m/n overflow
 * throws), RangesKt.coerceIn (b), MathKt (d pow, o roundToInt), and the app's two time formats
 * (f a length like "14.5s", g the editor clock "0:07.4").
 */
public final class l_2 {
    private l_2() {
    }

    /** mutableListOf(elements). */
    public static ArrayList a(Object[] elements) {
        return new ArrayList(Arrays.asList(elements));
    }

    /** coerceIn(min, max). */
    public static double b(double value, double min, double max) {
        return IntRanges.coerceIn(value, min, max);
    }

    /** pow. */
    public static double d(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    /** A template or clip length, e.g. "8s", "14.5s", "1:05". */
    public static String f(double seconds) {
        return MathUtil.formatDuration(seconds);
    }

    /** The editor clock label, minutes:seconds.tenths, e.g. "0:07.4". */
    public static String g(double seconds) {
        return MathUtil.formatTime(seconds);
    }

    /** lastIndex: size - 1. */
    public static int h(List list) {
        return list.size() - 1;
    }

    /** listOf(element): an immutable one-element list. */
    public static List i(Object element) {
        return Collections.singletonList(element);
    }

    /** listOf(elements): a fixed-size list over the array, or the empty list. */
    public static List j(Object[] elements) {
        return elements.length > 0 ? Arrays.asList(elements) : t_2.c;
    }

    /** throwCountOverflow. */
    public static void m() {
        throw new ArithmeticException("Count overflow has happened.");
    }

    /** throwIndexOverflow. */
    public static void n() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /** roundToInt: half up, clamped to the int range; NaN throws. */
    public static int o(double value) {
        return app.core.d7.a(value);
    }
}
