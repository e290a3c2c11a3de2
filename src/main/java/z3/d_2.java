package z3;

/** kotlin.Result under its R8 name; the boxed value is in c (and value). */
public class d_2 extends Result {
    public d_2(Object value) {
        super(value);
    }
}
