/*
 * Builds a fresh double[count] that rises as clamp01(i / 15). Entry 3 is 0.2, and entry 15 reaches
 * 1.0 before clamping.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;

public final class ZeroCurveSupplier implements Function0 {
    public final int count;

    public ZeroCurveSupplier(int count) {
        this.count = count;
    }

    @Override // Function0
    public final Object invoke() {
        int count = this.count;
        double[] values = new double[count];
        for (int i = 0; i < count; i++) {
            values[i] = MomentAnalyzer.clamp01((double) i / 3 / 5.0d);
        }
        return values;
    }
}
