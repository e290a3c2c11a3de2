package b3;

import java.io.IOException;

/**
 * firebase-encoders' ObjectEncoderContext: adds fields of the object being encoded.
 */
public interface e_2 {
    e_2 a(c_2 field, long value) throws IOException;

    e_2 d(c_2 field, Object value) throws IOException;
}
