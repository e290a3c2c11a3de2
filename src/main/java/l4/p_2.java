package l4;

/** kotlin.jvm.internal.Ref.ObjectRef under its R8 name; the value is in d. */
public class p_2 extends ObjectRef {
    public p_2() {
    }

    /** R8 kept the merged-class tag argument; it selects nothing. */
    public p_2(int tag) {
    }
}
