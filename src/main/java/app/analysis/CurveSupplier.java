/*
 * Builds a fresh double[count] on each call, where entry i is clamp01 of (peak - i/3) / 5, with
 * i/3 computed in floating point. For peak 3, entry 0 is 0.6 and entry 3 is 0.4.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;

public final class CurveSupplier implements Function0 {
    public final double peak;
    public final int count;

    public CurveSupplier(double peak, int count) {
        this.count = count;
        this.peak = peak;
    }

    @Override // Function0
    public final Object invoke() {
        int count = this.count;
        double[] values = new double[count];
        for (int i = 0; i < count; i++) {
            values[i] = MomentAnalyzer.clamp01((this.peak - ((double) i / 3)) / 5.0d);
        }
        return values;
    }
}
