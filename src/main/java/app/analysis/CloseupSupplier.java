package app.analysis;

import kotlin.jvm.functions.Function0;

/**
 * The "closeup" feature: frames where the head is visible but neither the hips nor the legs are.
 */
public final class CloseupSupplier implements Function0 {
    public final int count;
    public final double[] head;
    public final double[] hips;
    public final double[] legs;

    public CloseupSupplier(int count, double[] head, double[] hips, double[] legs) {
        this.count = count;
        this.head = head;
        this.hips = hips;
        this.legs = legs;
    }

    @Override // Function0
    public final Object invoke() {
        double[] values = new double[this.count];
        for (int i = 0; i < this.count; i++) {
            values[i] = this.head[i] * (1.0 - this.hips[i]) * (1.0 - this.legs[i]);
        }
        return values;
    }
}
