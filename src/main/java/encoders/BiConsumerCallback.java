package encoders;

/**
 * An object encoder, called with the value and its encoder context.
 */
public interface BiConsumerCallback {
    void accept(Object value, Object context);
}
