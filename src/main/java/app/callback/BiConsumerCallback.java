package app.callback;

/**
 * An object encoder, called with the value and its encoder context. Implementors override the one of
 * the two entry points their registry calls.
 */
public interface BiConsumerCallback {
    default void accept(Object value, Object context) {
    }

    default void reject(Object value, Object context) {
    }
}
