/*
 * Completes a task at most once, under this object's lock: either setter stores its value, marks
 * the task complete and wakes all waiters. A second completion of either kind throws
 * IllegalStateException.
 */
package tasks;

/**
 * gms' TaskCompletionSource: completes a task once, with a result or an exception.
 */
public final class TaskSource {
    public boolean complete;
    public Object result;
    public Exception exception;

    public final synchronized void setResult(Object result) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        this.result = result;
        // complete is set only after the value is stored, both under the lock, so a waiter woken
        // by notifyAll finds the value in place.
        this.complete = true;
        notifyAll();
    }

    public final synchronized void setException(Exception exception) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        this.exception = exception;
        this.complete = true;
        notifyAll();
    }
}
