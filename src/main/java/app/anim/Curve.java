package app.anim;

/**
 * A keyframe curve: ys[i] at xs[i], xs ascending. Between keyframes the value follows the easing;
 * outside them it holds the first or last value. Used for speed ramps (TimelineItem), title
 * keyframes ("kf") and the built-in ease curves.
 */
public final class Curve {
    public static final Easing DEFAULT = Easing.DEFAULT;

    public final double[] xs;
    public final double[] ys;
    /** The key values, the same array as ys. */
    public final double[] values;

    public Curve(double[] xs, double[] ys) {
        this.xs = xs;
        this.ys = ys;
        this.values = ys;
    }

    public final double evaluate(double t, Easing easing) {
        int n = Math.min(xs.length, ys.length);
        if (n == 0) return 0.0;
        if (n == 1 || t <= xs[0]) return ys[0];
        if (t >= xs[n - 1]) return ys[n - 1];
        int i = 1;
        while (i < n - 1 && t > xs[i]) i++;
        double x0 = xs[i - 1], x1 = xs[i];
        double f = x1 > x0 ? (t - x0) / (x1 - x0) : 1.0;
        f = (easing == null ? Easing.DEFAULT : easing).apply(f);
        return ys[i - 1] + (ys[i] - ys[i - 1]) * f;
    }

    public final double valueAt(double t, Easing easing) {
        return evaluate(t, easing);
    }
}
