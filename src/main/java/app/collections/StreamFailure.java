package app.collections;

/**
 * Gson's JsonIOException: reading the input failed (kind is the R8 tag of the merged class).
 */
public class StreamFailure extends RuntimeException {
    public final int kind;

    public StreamFailure(Throwable cause, int kind) {
        super(cause);
        this.kind = kind;
    }
}
