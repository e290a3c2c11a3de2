/*
 * Declares the operations that subclasses implement over an l_2 target: reading its entry and
 * waiter, compare-and-set on its entry, waiter and value, and two setters on a k_2 that attach a
 * thread and link a next k_2.
 */
package app.core;

import com.google.android.gms.internal.mlkit_acceleration.f_2;
import com.google.android.gms.internal.mlkit_acceleration.k_2;
import com.google.android.gms.internal.mlkit_acceleration.l_2;

public abstract class AtomicHelper {
    public abstract f_2 entryOf(l_2 target);

    public abstract k_2 waiterOf(l_2 target);

    public abstract void setWaiterThread(k_2 waiter, Thread thread);

    public abstract void linkWaiter(k_2 waiter, k_2 next);

    public abstract boolean compareAndSetEntry(l_2 target, f_2 expected, f_2 update);

    public abstract boolean compareAndSetWaiter(l_2 target, k_2 expected, k_2 update);

    public abstract boolean compareAndSetValue(l_2 target, Object expected, Object update);
}
