package app.analysis;

import kotlin.jvm.functions.Function0;

/**
 * Framing feature from two joint-visibility masks: frames where the first group is visible and the
 * second is not. Kind 0 is "half" (hips without legs), kind 1 "backview" (shoulders without the
 * head and eyes).
 */
public final class FramingSupplier implements Function0 {
    public final int count;
    public final double[] present;
    public final double[] absent;
    public final int kind;

    public FramingSupplier(int count, double[] present, double[] absent, int kind) {
        this.count = count;
        this.present = present;
        this.absent = absent;
        this.kind = kind;
    }

    @Override // Function0
    public final Object invoke() {
        double[] values = new double[this.count];
        for (int i = 0; i < this.count; i++) {
            values[i] = this.present[i] * (1.0 - this.absent[i]);
        }
        return values;
    }
}
