/*
 * Splits pairs into parallel x and y arrays, kept in argument order and unsorted, for a Curve; (0,
 * 0) and (1, 0.5) give xs [0, 1] and ys [0, 0.5].
 */
package app.core;

import kotlin.Pair;
import app.anim.Curve;

public abstract class CurveFactory {
    public static Curve buildCurve(Pair... entries) {
        double[] xs = new double[entries.length];
        for (int i = 0; i < entries.length; i++) {
            // A component that is not a Number throws ClassCastException, and a null one throws
            // NullPointerException.
            xs[i] = ((Number) entries[i].getFirst()).doubleValue();
        }
        double[] ys = new double[entries.length];
        for (int i2 = 0; i2 < entries.length; i2++) {
            ys[i2] = ((Number) entries[i2].getSecond()).doubleValue();
        }
        return new Curve(xs, ys);
    }
}
