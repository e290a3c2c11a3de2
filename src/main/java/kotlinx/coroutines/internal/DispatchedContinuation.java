/*
 * Pairs a continuation with the dispatcher that is to resume it, and reports the wrapped
 * continuation's context.
 */
package kotlinx.coroutines.internal;

import c4.d_2;
import c4.i_2;

/**
 * kotlinx.coroutines' DispatchedContinuation: a continuation resumed through its dispatcher.
 */
public final class DispatchedContinuation implements d_2 {
    public final t4.i_2 dispatcher;
    public final d_2 continuation;

    public DispatchedContinuation(t4.i_2 dispatcher, d_2 continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    /**
     * Delegating makes the wrapper report exactly the context of the continuation it wraps.
     */
    @Override
    public final i_2 b() {
        return continuation.b();
    }
}
