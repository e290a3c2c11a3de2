package l4;

/** kotlin.jvm.internal.Ref.FloatRef under its R8 name; the value is in c. */
public class m_2 extends Ref.FloatRef {
    public m_2() {
    }
}
