package app.core;

import app.anim.Curve;

public abstract class CurveFactory {
    public static Curve buildCurve(z3.b... entries) {
        // xs[i] and ys[i] come from the same entry's c and d, so both arrays stay index-aligned.
        // Each value must be a Number.
        double[] xs = new double[entries.length];
        for (int i = 0; i < entries.length; i++) {
            xs[i] = ((Number) entries[i].c).doubleValue();
        }
        double[] ys = new double[entries.length];
        for (int i2 = 0; i2 < entries.length; i2++) {
            ys[i2] = ((Number) entries[i2].d).doubleValue();
        }
        return new Curve(xs, ys);
    }
}
