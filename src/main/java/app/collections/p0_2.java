package app.collections;

/**
 * Gson's JsonIOException under the name GsonParser throws.
 */
public final class p0_2 extends StreamFailure {
    public p0_2(Throwable cause, int kind) {
        super(cause, kind);
    }
}
