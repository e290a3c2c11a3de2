package app.analysis;

public final class ZeroCurveSupplier implements k4.a_2 {
    public final int count;

    public ZeroCurveSupplier(int count) {
        this.count = count;
    }

    @Override // k4.a_2
    public final Object f() {
        int count = this.count;
        double[] values = new double[count];
        for (int i = 0; i < count; i++) {
            // Rises by 1/15 per step before clamp01: i=15 gives 1.0, and later steps stay there.
            values[i] = MomentAnalyzer.clamp01((double) i / 3 / 5.0d);
        }
        return values;
    }
}
