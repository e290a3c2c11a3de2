package z0;

/**
 * Guava's AbstractFuture state: its value, listeners and waiting threads, swapped atomically.
 */
public abstract class h_2 {
    public volatile Object value;
    public volatile c_2 listeners;
    public volatile g_2 waiters;
}
