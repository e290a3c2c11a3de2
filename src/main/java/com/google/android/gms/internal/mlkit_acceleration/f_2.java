package com.google.android.gms.internal.mlkit_acceleration;

import java.util.concurrent.Executor;

/**
 * AbstractFuture's Listener: a task to run on an executor when the future completes.
 */
public final class f_2 {
    public final Runnable task;
    public final Executor executor;
    public f_2 next;

    public f_2(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
