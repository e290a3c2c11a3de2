package z0;

/**
 * AbstractFuture's Waiter: a thread blocked in get(), linked to the next waiter.
 */
public final class g_2 {
    public volatile Thread thread;
    public volatile g_2 next;
}
