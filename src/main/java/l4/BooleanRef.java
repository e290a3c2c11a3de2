package l4;

/** kotlin.jvm.internal.Ref.BooleanRef; the value is in c. */
public class BooleanRef extends Ref.BooleanRef {
    public BooleanRef() {
    }
}
