// Stand-in for Google Play services' com.google.android.gms.tasks.Task (Google's Maven repository
// only): a task that is already finished, holding a result or the exception it failed with. Only
// what the app's ML Kit calls use is here.
package com.google.android.gms.tasks;

import java.util.ArrayList;

public class Task<T> {
    private final T result;
    private final Exception exception;
    /** Listeners waiting for completion; run by notifyIfComplete (a finished task runs them at once). */
    public final ArrayList<Runnable> callbacks = new ArrayList<>();

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception e) {
        return new Task<>(null, e);
    }

    public boolean isComplete() {
        return true;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public void notifyIfComplete() {
        ArrayList<Runnable> pending;
        synchronized (callbacks) {
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (Runnable r : pending) r.run();
    }
}
