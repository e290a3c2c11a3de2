package l4;

/** kotlin.jvm.internal.Ref.IntRef; the value is in c. */
public class IntRef extends Ref.IntRef {
    public IntRef() {
    }

    /** R8 kept the merged-class tag argument; it selects nothing. */
    public IntRef(int tag) {
    }
}
