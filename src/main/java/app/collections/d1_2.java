package app.collections;

/**
 * Gson's MalformedJsonException under the name the reader throws.
 */
public final class d1_2 extends MalformedDataException {
    public d1_2(String message) {
        super(message);
    }
}
