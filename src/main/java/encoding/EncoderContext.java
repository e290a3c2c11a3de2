package encoding;

import java.io.IOException;

/**
 * firebase-encoders' ObjectEncoderContext: adds fields of the object being encoded.
 */
public interface EncoderContext {
    EncoderContext add(FieldSpec field, Object value) throws IOException;
}
