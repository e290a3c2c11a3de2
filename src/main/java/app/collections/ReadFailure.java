package app.collections;

/**
 * Gson's JsonSyntaxException: the input is not valid JSON (kind is the R8 tag of the merged class).
 */
public class ReadFailure extends RuntimeException {
    public final int kind;

    public ReadFailure(String message, int kind) {
        super(message);
        this.kind = kind;
    }

    public ReadFailure(Throwable cause, int kind) {
        super(cause);
        this.kind = kind;
    }
}
