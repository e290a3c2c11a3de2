package encoders;

import java.io.IOException;

/**
 * firebase-encoders' ValueEncoderContext: takes the one primitive a value encoder writes.
 */
public interface ValueEncoderContext {
    ValueEncoderContext b(String value) throws IOException;

    ValueEncoderContext c(boolean value) throws IOException;
}
