package z3;

/**
 * kotlin.Lazy under its R8 name (SynchronizedLazyImpl): the initializer runs once, on the first
 * get(), and its value is kept.
 */
public final class e_2 implements kotlin.Lazy {
    private static final Object UNSET = new Object();
    private kotlin.jvm.functions.Function0 initializer;
    private volatile Object value = UNSET;

    public e_2(kotlin.jvm.functions.Function0 initializer) {
        this.initializer = initializer;
    }

    public Object get() {
        Object current = this.value;
        if (current != UNSET) {
            return current;
        }
        synchronized (this) {
            if (this.value == UNSET) {
                this.value = this.initializer.invoke();
                this.initializer = null;
            }
            return this.value;
        }
    }

    @Override
    public Object getValue() {
        return get();
    }

    @Override
    public boolean isInitialized() {
        return this.value != UNSET;
    }

    public String toString() {
        return isInitialized() ? String.valueOf(get()) : "Lazy value not initialized yet.";
    }
}
