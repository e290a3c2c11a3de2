package l4;

/** kotlin.jvm.internal.Ref.BooleanRef under its R8 name; the value is in c. */
public class k_2 extends BooleanRef {
    public k_2() {
    }
}
