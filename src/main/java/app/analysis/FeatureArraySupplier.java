/*
 * Builds one per-frame array of length n from a SeriesData each time it is invoked, chosen by
 * kind: 0 gives a 0/1 flag from poseSeen, and any other value gives a 0..1 person-area score.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;

public final class FeatureArraySupplier implements Function0 {
    public final int kind, n;
    public final SeriesData result;

    public FeatureArraySupplier(int n, SeriesData result, int kind) {
        this.n = n;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // 1.0 where the pose-seen value reaches 5, else 0.0.
                double[] out = new double[n];
                SeriesData frames = result;
                for (int l = 0; l < n; l++) {
                    double[] poseSeen = frames.poseSeen;
                    out[l] = poseSeen[l] >= 5.0 ? 1.0 : 0.0;
                }
                return out;
            }
            default: {
                // Person area on a log scale (0.01 .. 0.6), clamped to 0..1.
                double[] out = new double[n];
                SeriesData frames = result;
                for (int l = 0; l < n; l++) {
                    // Area 0.01 maps to 0, 0.6 maps to 1, and 0.1 maps to ln10/ln60, about 0.56;
                    // areas at or below 0.01, including those raised to 0.001, clamp to 0.
                    out[l] = MomentAnalyzer.clamp01(
                        Math.log(Math.max(frames.getPersonArea()[l], 0.001) / 0.01) / Math.log(60.0));
                }
                return out;
            }
        }
    }
}
