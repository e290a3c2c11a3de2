package app.scoped;

/**
 * Caches the first result of the wrapped provider and returns it on every later get().
 */
public final class ScopedProvider implements y3.a_2 {
    public static final Object UNINITIALIZED = new Object();

    public volatile Object instance;

    public volatile InstanceProvider provider;

    @SuppressWarnings("unchecked")
    public static y3.a_2 of(InstanceProvider provider) {
        // A provider that is already scoped is returned as is, so wrapping twice never nests
        // caches.
        if ((Object) provider instanceof ScopedProvider) {
            return provider;
        }
        ScopedProvider delegate = new ScopedProvider();
        // UNINITIALIZED, not null, marks an empty cache, so a null result is cached like any other
        // value.
        delegate.instance = UNINITIALIZED;
        delegate.provider = provider;
        return delegate;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object get() {
        Object val = instance;

        if (val == UNINITIALIZED) {
            synchronized (this) {
                val = instance;

                // Check again after acquiring the lock.
                if (val == UNINITIALIZED) {
                    // The lock is reentrant, so a circular dependency can re-enter get() on this
                    // thread and set instance before this call returns.
                    val = provider.get();

                    Object prevVal = instance;
                    // Get the instance again if there's a cyclic dependency in the providers.
                    // If the instances aren't equal, fail with an ISE. Otherwise, set the instance to val.
                    if (prevVal != UNINITIALIZED && prevVal != val) {
                        throw new IllegalStateException(
                                "Scoped provider was invoked recursively returning different results: "
                                        + prevVal
                                        + " & "
                                        + val
                                        + ". This is likely due to a circular dependency.");
                    } else {
                        instance = val;
                        // Null out the reference to the provider. We are never going to need it again, so we can make
                        // it eligible for GC, along with anything that the provider has a strong reference to.
                        provider = null;
                    }
                }
            }
        }
        return val;
    }
}
