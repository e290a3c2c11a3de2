package e4;

import c4.d_2;
import c4.i_2;

/**
 * kotlin.coroutines.jvm.internal.ContinuationImpl: d is its context, e its intercepted
 * continuation once made.
 */
public abstract class c_2 extends a_2 {
    public final i_2 d;
    public d_2 e;

    public c_2(i_2 context) {
        this.d = context;
    }

    @Override
    public final i_2 b() {
        return d;
    }
}
