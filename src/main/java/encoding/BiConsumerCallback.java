package encoding;

import java.io.IOException;

/**
 * An object encoder, called with the value and its encoder context.
 */
public interface BiConsumerCallback {
    void encode(Object value, Object context) throws IOException;
}
