package e4;

import c4.d_2;

/**
 * kotlin.coroutines.jvm.internal.BaseContinuationImpl: e creates a fresh continuation of the same
 * suspend lambda; only lambdas that support it override it.
 */
public abstract class a_2 implements d_2 {
    public d_2 e(Object receiver, d_2 completion) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }
}
