package app.encoding;

import java.io.IOException;

/**
 * firebase-encoders' ObjectEncoderContext: adds fields of the object being encoded.
 */
public interface ObjectEncoderContext {
    ObjectEncoderContext add(FieldDescriptor field, Object value) throws IOException;
}
