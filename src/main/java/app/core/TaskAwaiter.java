package app.core;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Blocks a worker thread until an ML Kit task has finished, then returns its result or throws its
 * failure (Tasks.await).
 */
public abstract class TaskAwaiter {
    public static Object await(Task task) throws ExecutionException, InterruptedException {
        try {
            return a(task, Long.MAX_VALUE / 1000L);
        } catch (TimeoutException e) {
            throw new ExecutionException(e);
        }
    }

    /** Waits at most timeoutSeconds. */
    public static Object a(Task task, long timeoutSeconds) throws ExecutionException, InterruptedException, TimeoutException {
        long deadline = System.nanoTime() + Math.min(timeoutSeconds, Long.MAX_VALUE / 1_000_000_000L) * 1_000_000_000L;
        while (!task.isComplete()) {
            if (System.nanoTime() - deadline > 0) throw new TimeoutException("task timed out");
            Thread.sleep(5);
        }
        if (!task.isSuccessful()) throw new ExecutionException(task.getException());
        return task.getResult();
    }
}
