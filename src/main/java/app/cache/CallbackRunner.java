package app.cache;

import kotlin.jvm.functions.Function1;

/** Delivers a fetch result to its callback. */
public final class CallbackRunner implements Runnable {
    public final Function1 callback;
    public final Object result;
    public final int kind;

    public CallbackRunner(Function1 callback, Object result, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        // Both branches wrap the result, which may be a z3.Failure, the same way before
        // invoking the callback. Kind does not change the behaviour.
        switch (kind) {
            case 0: { z3.Result result = new z3.Result(this.result); callback.invoke(result); break; }
            default: { z3.Result result = new z3.Result(this.result); callback.invoke(result); break; }
        }
    }
}
