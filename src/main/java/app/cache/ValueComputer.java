/*
 * Function0 whose result depends on mode. Mode 0 reports whether a SlotManager render generation
 * has been superseded. Mode 1 turns a double array into a 0/1 mask. Any other mode passes each
 * value of the "cam" series in a LinkedHashMap through MomentAnalyzer.clamp01. size is the
 * generation in mode 0 and the output length otherwise.
 */
package app.cache;

import kotlin.jvm.functions.Function0;
import java.util.LinkedHashMap;

import app.analysis.MomentAnalyzer;
import kotlin.jvm.internal.Intrinsics;

public final class ValueComputer implements Function0 {
    public final int mode;
    public final int size;
    public final Object data;

    public ValueComputer(int size, int mode, Object data) {
        this.mode = mode;
        this.size = size;
        this.data = data;
    }

    /**
     * Shortcut for mode 0, storing the generation in size.
     */
    public ValueComputer(SlotManager slotManager, int generation) {
        this.mode = 0;
        this.data = slotManager;
        this.size = generation;
    }

    @Override
    public final Object invoke() {
        int i = 0;
        switch (this.mode) {
            case 0:
                // true once a newer render has started
                return Boolean.valueOf(((SlotManager) this.data).renderCount.get() != this.size);
            case 1: {
                double[] data = (double[]) this.data;
                double[] res = new double[this.size];
                for (; i < this.size; ++i) {
                    // Values of 2.0 or more become 1.0 and all others 0.0, so [1.5, 2.0, 3.2]
                    // becomes [0, 1, 1]. The input must hold at least size entries.
                    res[i] = data[i] >= 2.0 ? 1.0 : 0.0;
                }
                return res;
            }
            default: {
                LinkedHashMap map = (LinkedHashMap) this.data;
                int count = this.size;
                double[] res = new double[count];
                for (; i < count; ++i) {
                    Object analyzer = MomentAnalyzer.INSTANCE;
                    Object cameraSeries = map.get("cam");
                    // The map must contain "cam"; otherwise checkNotNull throws
                    // NullPointerException. Dividing by 1.0 leaves each value unchanged before
                    // clamping.
                    Intrinsics.checkNotNull(cameraSeries);
                    res[i] = MomentAnalyzer.clamp01(((double[]) cameraSeries)[i] / 1.0);
                }
                return res;
            }
        }
    }
}
