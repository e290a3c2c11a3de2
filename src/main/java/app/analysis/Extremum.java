package app.analysis;

/**
 * A local peak (sign 1) or trough (sign -1) of a rep series at frame index, with its prominence.
 */
public final class Extremum {
    public final int index;
    public final int sign;
    public final double prominence;

    public Extremum(int index, int sign, double prominence) {
        this.index = index;
        this.sign = sign;
        this.prominence = prominence;
    }
}
