/*
 * Defers the provider call until the first get(), then caches the result with double-checked
 * locking.
 */
package lazy;

/**
 * firebase-components' Lazy: asks its provider once, on the first get(), and keeps the result.
 */
public final class Lazy implements y3.a_2 {
    private static final Object UNINITIALIZED = new Object();
    /**
     * A private sentinel, rather than null, marks the unset state, so a null result is cached as
     * well.
     */
    private volatile Object instance = UNINITIALIZED;
    private volatile y3.a_2 provider;

    public Lazy(y3.a_2 provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        Object result = instance;
        // The unlocked volatile read lets later calls skip the lock. The second check inside the
        // lock stops two threads from both calling the provider.
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    instance = result;
                    provider = null;
                }
            }
        }
        return result;
    }
}
