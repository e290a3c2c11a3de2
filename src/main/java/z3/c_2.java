package z3;

/** kotlin.Result.Failure under its R8 name. */
public class c_2 extends Failure {
    public c_2(Throwable exception) {
        super(exception);
    }
}
