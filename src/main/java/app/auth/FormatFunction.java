/*
 * Function1 whose conversion is chosen by kind. Kinds 0, 1 and 12 format a Byte as two hex digits.
 * Kinds 2 to 11 take a double[] of channel values and return a colour preset built from
 * FilterPresets sigmoidContrast, lerp and colorBalance, or a hand-written per-channel step. The
 * remaining kinds turn a Double or a ReasonedScore into display text or a curved value. Each kind
 * casts its argument to a fixed type, so a mismatched argument throws ClassCastException.
 */
package app.auth;

import app.analysis.MomentAnalyzer;
import app.analysis.ReasonedScore;

import app.audio.FilterPresets;

import kotlin.jvm.functions.Function1;

import internal.Checks;

import java.util.Arrays;
import java.util.Locale;

/** Value formatters and color-curve presets, selected by {@code kind}. */
public final class FormatFunction implements Function1 {
    /**
     * Branch selector: 0 to 17 have cases, and any other value returns the Double argument
     * unchanged.
     */
    public final int kind;

    public FormatFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        String pct;
        switch (this.kind) {
            case 0:
                // With a Byte argument, %02x prints negative values as two unsigned digits; for
                // example, (byte) -1 gives "ff" and 10 gives "0a".
                return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
            case 1:
                return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
            case 2:
                double[] v = (double[]) obj;
                Checks.checkParamNotNull(v, "x");
                // Step order matters: here lerp with 0.03 and 0.98 runs before the contrast, while
                // kind 4 applies contrast first and lerp after.
                double[] channel = FilterPresets.sigmoidContrast(FilterPresets.lerp(v, 0.03d, 0.98d), 4.6d);
                return FilterPresets.colorBalance(channel, new double[]{-0.012d, 0.004d, 0.02d}, new double[]{0.02d, 0.01d, -0.01d});
            case 3:
                double[] v2 = (double[]) obj;
                Checks.checkParamNotNull(v2, "x");
                double[] channel2 = FilterPresets.sigmoidContrast(FilterPresets.lerp(v2, 0.015d, 1.0d), 4.2d);
                return FilterPresets.colorBalance(channel2, new double[]{-0.05d, 0.035d, 0.075d}, new double[]{0.06d, 0.02d, -0.05d});
            case 4:
                double[] v3 = (double[]) obj;
                Checks.checkParamNotNull(v3, "x");
                double[] channel3 = FilterPresets.sigmoidContrast(v3, 5.0d);
                return FilterPresets.colorBalance(FilterPresets.lerp(channel3, 0.02d, 0.97d), new double[]{-0.03d, 0.03d, 0.05d}, new double[]{0.03d, 0.02d, -0.01d});
            case 5:
                double[] v4 = (double[]) obj;
                Checks.checkParamNotNull(v4, "x");
                double[] channel4 = FilterPresets.sigmoidContrast(v4, 2.2d);
                double[] v5 = FilterPresets.lerp(channel4, 0.06d, 0.95d);
                double[] mult = {1.05d, 0.99d, 0.93d};
                double[] add = {0.01d, -0.005d, 0.012d};
                double[] out = new double[3];
                for (int i2 = 0; i2 < 3; i2++) {
                    // Each of the three channels becomes v * mult + add; for example, a first
                    // channel of 0.5 gives 0.5 * 1.05 + 0.01 = 0.535.
                    out[i2] = (v5[i2] * mult[i2]) + add[i2];
                }
                return out;
            case 6:
                double[] v6 = (double[]) obj;
                Checks.checkParamNotNull(v6, "x");
                return FilterPresets.colorBalance(FilterPresets.sigmoidContrast(v6, 4.5d), new double[]{-0.02d, 0.0d, 0.03d}, new double[]{0.1d, 0.05d, -0.06d});
            case 7:
                double[] v7 = (double[]) obj;
                Checks.checkParamNotNull(v7, "x");
                double[] m = FilterPresets.sigmoidContrast(v7, 1.5d);
                double[] m2 = FilterPresets.lerp(m, 0.09d, 0.93d);
                double[] m3 = {1.04d, 1.01d, 0.9d};
                double[] m4 = new double[3];
                for (int i3 = 0; i3 < 3; i3++) {
                    // This step scales channels with no offset; for example, 0.5 in the third
                    // channel becomes 0.45.
                    m4[i3] = m2[i3] * m3[i3];
                }
                return m4;
            case 8:
                double[] v8 = (double[]) obj;
                Checks.checkParamNotNull(v8, "x");
                double[] channel5 = FilterPresets.sigmoidContrast(v8, 5.0d);
                return FilterPresets.colorBalance(channel5, new double[]{-0.04d, 0.0d, 0.08d}, new double[]{-0.02d, 0.01d, 0.05d});
            case 9:
                double[] v9 = (double[]) obj;
                Checks.checkParamNotNull(v9, "x");
                return FilterPresets.sigmoidContrast(v9, 3.0d);
            case 10:
                double[] v10 = (double[]) obj;
                Checks.checkParamNotNull(v10, "x");
                return FilterPresets.lerp(FilterPresets.sigmoidContrast(v10, 6.0d), 0.03d, 0.98d);
            case 11:
                double[] v11 = (double[]) obj;
                Checks.checkParamNotNull(v11, "x");
                // Identity preset: returns the same array after the null check.
                return v11;
            case 12:
                return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
            case 13:
                double it = (Double) obj;
                // The log curve is normalised so 0 maps to 0 and 1 maps to 1. For example, x = 0.5
                // gives ln 11 / ln 21 ≈ 0.788, and clamp01 then bounds the result.
                return MomentAnalyzer.clamp01(Math.log1p(20.0d * it) / Math.log(21.0d));
            case 14:
                double value = (Double) obj;
                // Values at or below 0.001 read "Muted". Above that, the int cast truncates; for
                // example, 0.257 gives "25%".
                if (value <= 0.001d) {
                    pct = "Muted";
                } else {
                    pct = ((int) (value * 100.0d)) + "%";
                }
                return pct;
            case 15:
                ReasonedScore reasonedScore = (ReasonedScore) obj;
                Checks.checkParamNotNull(reasonedScore, "it");
                // Locale.US keeps a dot as the decimal separator; for example, a score of 0.456
                // shows "0.46".
                return String.format(Locale.US, "%.2f", Arrays.copyOf(new Object[]{reasonedScore.score}, 1));
            case 16:
                // Unlike kinds 14 and 17, there is no Muted case here, so 0.0 shows "0%" and 0.999
                // shows "99%".
                return ((int) ((Double) obj * 100)) + "%";
            case 17:
                double value2 = (Double) obj;
                if (value2 <= 0.001d) {
                    pct = "Muted";
                } else {
                    pct = ((int) (value2 * 100.0d)) + "%";
                }
                return pct;
            default:
                return (Double) obj;
        }
    }
}
