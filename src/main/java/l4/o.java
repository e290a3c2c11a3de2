package l4;

/** kotlin.jvm.internal.Ref.LongRef under its R8 name; the value is in c. */
public class o extends Ref.LongRef {
    public o() {
    }
}
