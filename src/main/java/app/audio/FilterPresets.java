/*
 * Defines ten named filter presets in a static map and the pure per-pixel color helpers used to
 * build them. Each helper takes and returns a 3-element RGB array in place of mutating its input,
 * and none clamps its output.
 */
package app.audio;

import app.auth.FormatFunction;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class FilterPresets {
    public static final Object presets;

    static {
        // Only "bw" sets grayscale, and it pairs that with strength 0.
        presets = MapsKt.mapOf(
                new Pair("gym", new FilterPreset(0.74d, false, new FormatFunction(2))),
                new Pair("cine", new FilterPreset(1.06d, false, new FormatFunction(3))),
                new Pair("moody", new FilterPreset(0.62d, false, new FormatFunction(4))),
                new Pair("digicam", new FilterPreset(0.82d, false, new FormatFunction(5))),
                new Pair("gold", new FilterPreset(1.12d, false, new FormatFunction(6))),
                new Pair("faded", new FilterPreset(0.55d, false, new FormatFunction(7))),
                new Pair("steel", new FilterPreset(0.7d, false, new FormatFunction(8))),
                new Pair("neutral", new FilterPreset(1.06d, false, new FormatFunction(9))),
                new Pair("bw", new FilterPreset(0.0d, true, new FormatFunction(10))),
                new Pair("none", new FilterPreset(1.0d, false, new FormatFunction(11)))
        );
    }

    public static double[] lerp(double[] rgb, double low, double high) {
        double[] result = new double[3];
        for (int i = 0; i < 3; i++) {
            // Maps 0..1 onto low..high, e.g. 0.5 with low 0.1 and high 0.9 gives 0.5; values
            // outside 0..1 extrapolate.
            result[i] = ((high - low) * rgb[i]) + low;
        }
        return result;
    }

    // S-curve contrast around 0.5, normalized so 0 and 1 stay fixed
    public static double[] sigmoidContrast(double[] rgb, double amount) {
        double[] result = new double[3];
        for (int i = 0; i < 3; i++) {
            double value = rgb[i];
            // An amount of 0 would make the normalizing divisor zero, so the channel passes
            // through unchanged.
            if (amount != 0.0d) {
                double one = 1;
                double curve = one / (Math.exp((-amount) * (value - 0.5d)) + one);
                // bottom is the raw curve value at 0 and the divisor's first term is its value at
                // 1, so the rescale maps them to exactly 0 and 1.
                double bottom = one / (Math.exp(amount * 0.5d) + one);
                value = (curve - bottom) / ((one / (Math.exp((-amount) * 0.5d) + one)) - bottom);
            }
            result[i] = value;
        }
        return result;
    }

    // Adds shadow and highlight tints weighted by luminance
    public static double[] colorBalance(double[] rgb, double[] shadows, double[] highlights) {
        // Rec. 709 luma weights.
        double luma = (rgb[0] * 0.2126d) + (rgb[1] * 0.7152d) + (rgb[2] * 0.0722d);
        double[] result = new double[3];
        for (int i = 0; i < 3; i++) {
            // Black gets the full shadow tint and white the full highlight tint, e.g. luma 0.5
            // adds a quarter of each.
            result[i] = ((Math.pow(1 - luma, 2.0d) * shadows[i]) + (Math.pow(luma, 2.0d) * highlights[i]) + rgb[i]) * 1.0d;
        }
        return result;
    }
}
