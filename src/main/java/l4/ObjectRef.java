package l4;

/** kotlin.jvm.internal.Ref.ObjectRef; the value is in d. */
public class ObjectRef extends Ref.ObjectRef {
    public ObjectRef() {
    }

    /** R8 kept the merged-class tag argument; it selects nothing. */
    public ObjectRef(int tag) {
    }
}
