package l4;

/** kotlin.jvm.internal.Ref.IntRef under its R8 name; the value is in c. */
public class n_2 extends IntRef {
    public n_2() {
    }

    /** R8 kept the merged-class tag argument; it selects nothing. */
    public n_2(int tag) {
    }
}
