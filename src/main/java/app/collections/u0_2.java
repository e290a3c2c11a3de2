package app.collections;

/**
 * Gson's JsonSyntaxException under the name GsonParser throws.
 */
public final class u0_2 extends ReadFailure {
    public u0_2(String message, int kind) {
        super(message, kind);
    }

    public u0_2(Throwable cause, int kind) {
        super(cause, kind);
    }
}
