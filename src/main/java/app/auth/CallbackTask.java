/*
 * Runs one result callback chosen by kind. Kinds 0 and 1 pass Result.exceptionOf(value), and kind
 * 0 first clears AuthApi.busy. Kind 2 reports whether value is not a Failure, and any other kind
 * wraps value in a new Result.
 */
package app.auth;

import kotlin.jvm.functions.Function1;

import z3.Failure;
import z3.Result;

public final class CallbackTask implements Runnable {
    public final int kind;
    public final Function1 callback;
    public final Object value;

    public CallbackTask(Function1 onResult, Object obj2, int i) {
        this.kind = i;
        this.callback = onResult;
        this.value = obj2;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.value;
        Function1 onResult = this.callback;
        switch (i) {
            case 0:
                // busy is cleared before the callback runs, so a callback that calls InitOnce
                // again finds the flag free.
                AuthApi.busy = false;
                onResult.invoke(Result.exceptionOf(obj));
                return;
            case 1:
                onResult.invoke(Result.exceptionOf(obj));
                return;
            case 2:
                // Only kind 2 checks for a null callback; the other kinds invoke it
                // unconditionally.
                if (onResult != null) {
                    onResult.invoke(Boolean.valueOf(!(obj instanceof Failure)));
                }
                return;
            default:
                onResult.invoke(new Result(obj));
                return;
        }
    }
}
