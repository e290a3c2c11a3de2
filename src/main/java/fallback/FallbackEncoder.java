package fallback;

import java.io.IOException;

/**
 * A field encoder a value context writes through (another copy of the protobuf field encoder).
 */
public interface FallbackEncoder {
    void encodeObject(b3.c_2 field, Object value, boolean skipDefault) throws IOException;

    void encodeInt(b3.c_2 field, int value, boolean skipDefault) throws IOException;
}
