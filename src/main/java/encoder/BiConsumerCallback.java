package encoder;

/**
 * An object encoder, called with the value and its encoder context.
 */
public interface BiConsumerCallback {
    void handle(Object value, Object context);
}
