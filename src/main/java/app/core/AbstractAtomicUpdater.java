/*
 * Declares abstract compare-and-set operations on h_2 targets and lazy-set operations on g_2
 * waiters; subclasses supply the atomic mechanism behind each.
 */
package app.core;

import z0.c_2;
import z0.g_2;
import z0.h_2;

public abstract class AbstractAtomicUpdater {
    public abstract boolean compareAndSetNodeRef(h_2 target, c_2 expected, c_2 update);

    public abstract boolean compareAndSetValue(h_2 target, Object expected, Object update);

    public abstract boolean compareAndSetWaiter(h_2 target, g_2 expected, g_2 update);

    public abstract void lazySetNext(g_2 waiter, g_2 next);

    public abstract void lazySetThread(g_2 waiter, Thread thread);
}
