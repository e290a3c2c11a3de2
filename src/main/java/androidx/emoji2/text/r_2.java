package androidx.emoji2.text;

/**
 * R8's merged two-slot holder (not emoji2): d and e hold a pair of values, e.g. the models
 * bundle (recipe, classifier), findPeaks' (int[] indices, double[] prominences), the encoded
 * audio (format, samples). The tag and flag R8 kept select nothing.
 */
public final class r_2 {
    public Object d;
    public Object e;
    public final int tag;

    public r_2(int tag, boolean unused) {
        this.tag = tag;
    }

    public r_2(Object d, Object e, int tag, boolean unused) {
        this.d = d;
        this.e = e;
        this.tag = tag;
    }
}
