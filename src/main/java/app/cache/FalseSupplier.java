package app.cache;

/**
 * Always answers false, whatever state the caller is in.
 */
public final class FalseSupplier implements k4.a_2 {
    @Override
    public final Object f() {
        return Boolean.FALSE;
    }
}
