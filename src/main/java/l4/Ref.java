package l4;

/**
 * kotlin.jvm.internal.Ref under its R8 name: the holders for locals that lambdas write to. The
 * field names are the ones the callers use (d for an object, c for a primitive). Ref itself is an
 * object holder, and Ref.ObjectRef, l4.ObjectRef and l4.p_2 extend it, so a holder made under any
 * of these names is the same object to every reader.
 */
public class Ref {
    public Object d;

    public Ref() {
    }

    /** R8 kept the merged-class tag argument; it selects nothing. */
    public Ref(int tag) {
    }

    public String toString() {
        return String.valueOf(this.d);
    }

    public static class ObjectRef extends Ref {
        public ObjectRef() {
        }
    }

    public static class IntRef {
        public int c;

        public IntRef() {
        }

        public String toString() {
            return String.valueOf(this.c);
        }
    }

    public static class BooleanRef {
        public boolean c;

        public BooleanRef() {
        }

        public String toString() {
            return String.valueOf(this.c);
        }
    }

    public static class FloatRef {
        public float c;

        public FloatRef() {
        }

        public String toString() {
            return String.valueOf(this.c);
        }
    }

    public static class LongRef {
        public long c;

        public LongRef() {
        }

        public String toString() {
            return String.valueOf(this.c);
        }
    }
}
