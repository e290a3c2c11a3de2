package b3;

import java.io.IOException;

/**
 * firebase-encoders' ObjectEncoder: writes an object's fields into an encoder context.
 */
public interface d_2 {
    void a(Object value, Object context) throws IOException;
}
