/*
 * Two helpers over coroutine continuations. createContinuation picks how a continuation for
 * callback2 is built. intercept wraps an e4.c_2 continuation in a kotlinx DispatchedContinuation
 * when its context holds an interceptor, and stores the result in the continuation's e field so
 * the lookup runs only once.
 */
package app.core;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.internal.DispatchedContinuation;

public abstract class ContinuationUtils {
    public static c4.d_2 createContinuation(c4.d_2 completion, c4.d_2 interceptedContinuation, Function2 callback2) {
        Intrinsics.checkNotNullParameter(callback2, "<this>");
        // A callback that is an e4.a_2 builds the continuation itself through e, so the context
        // check below is bypassed.
        if (callback2 instanceof e4.a_2) {
            return ((e4.a_2) callback2).e(completion, interceptedContinuation);
        }
        c4.i_2 context = interceptedContinuation.b();
        // The context is read from interceptedContinuation. Only the c4.j_2.c instance, compared
        // by reference, selects d4.b, which is not given the context.
        if (context == c4.j_2.c) {
            return new d4.b(interceptedContinuation, completion, callback2);
        }
        return new d4.c_2(interceptedContinuation, context, callback2, completion);
    }

    // Returns the cached intercepted continuation, creating it from the context's interceptor on first use.
    public static c4.d_2 intercept(c4.d_2 completion) {
        Intrinsics.checkNotNullParameter(completion, "<this>");
        e4.c_2 continuationImpl = completion instanceof e4.c_2 ? (e4.c_2) completion : null;
        if (continuationImpl != null) {
            completion = continuationImpl.e;
            // e is null until the first call. Without an interceptor the continuation itself is
            // cached, so later calls also skip the context lookup.
            if (completion == null) {
                c4.i_2 context = continuationImpl.d;
                Intrinsics.checkNotNull(context);
                c4.f_2 interceptor = (c4.f_2) context.get(c4.e_2.c);
                c4.d_2 intercepted;
                if (interceptor != null) {
                    t4.i_2 dispatcher = (t4.i_2) interceptor;
                    intercepted = new DispatchedContinuation(dispatcher, continuationImpl);
                } else {
                    intercepted = continuationImpl;
                }
                continuationImpl.e = intercepted;
                return intercepted;
            }
        }
        // Anything that is not an e4.c_2 is returned unchanged.
        return completion;
    }
}
