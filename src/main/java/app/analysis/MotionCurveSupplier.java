/*
 * Produces a new double[count] by passing each of the first count entries of one curve in the
 * curves map through transform. Transform must return a Number. Kind 0 reads the "motion" curve,
 * and every other kind reads "motion_bg".
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import app.auth.FormatFunction;

import java.util.LinkedHashMap;

public final class MotionCurveSupplier implements Function0 {
    public final int kind;
    public final int count;
    public final FormatFunction transform;
    public final LinkedHashMap curves;

    public MotionCurveSupplier(int count, FormatFunction transform, LinkedHashMap curves, int kind) {
        this.kind = kind;
        this.count = count;
        this.transform = transform;
        this.curves = curves;
    }

    @Override // Function0
    public final Object invoke() {
        int kind = this.kind;
        int count = this.count;
        FormatFunction transform = this.transform;
        LinkedHashMap curves = this.curves;
        switch (kind) {
            case 0:
                double[] values = new double[count];
                for (int i = 0; i < count; i++) {
                    // The "motion" curve must be present and hold at least count entries.
                    // Otherwise the access fails with a NullPointerException or an
                    // ArrayIndexOutOfBoundsException.
                    double[] motion = (double[]) curves.get("motion");
                    values[i] = ((Number) transform.invoke(Double.valueOf(motion[i]))).doubleValue();
                }
                return values;
            default:
                double[] backgroundValues = new double[count];
                for (int i = 0; i < count; i++) {
                    // The same precondition applies to "motion_bg": it must be present and at
                    // least count entries long.
                    double[] motionBackground = (double[]) curves.get("motion_bg");
                    backgroundValues[i] = ((Number) transform.invoke(Double.valueOf(motionBackground[i]))).doubleValue();
                }
                return backgroundValues;
        }
    }
}
