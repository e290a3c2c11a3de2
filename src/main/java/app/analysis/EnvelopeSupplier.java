package app.analysis;

import kotlin.jvm.functions.Function0;

/**
 * The audio features: kind 0 the RMS envelope ("rms"), any other kind the onset envelope
 * ("onset"). A clip without decodable audio gives the zeros array.
 */
public final class EnvelopeSupplier implements Function0 {
    public final SeriesData data;
    public final double[] zeros;
    public final int kind;

    public EnvelopeSupplier(SeriesData data, double[] zeros, int kind) {
        this.data = data;
        this.zeros = zeros;
        this.kind = kind;
    }

    @Override // Function0
    public final Object invoke() {
        double[] envelope = this.kind == 0 ? this.data.smoothedTimes : this.data.smoothedValues;
        return envelope != null ? envelope : this.zeros;
    }
}
