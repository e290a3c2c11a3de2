package app.collections;

import androidx.emoji2.text.t_2;
import app.encoding.BiConsumerCallback;

/**
 * Registered for AbstractEncoderBaseE. encode always throws, so that type cannot be encoded.
 */
public final class SingleTagAltEncoder implements BiConsumerCallback {
    public static final SingleTagAltEncoder INSTANCE = new SingleTagAltEncoder();

    static {
        // Builds the field descriptor for tag 1; the result is not kept.
        t_2.u(t_2.n(Protobuf.class, new ProtobufTag(1)));
    }

    @Override
    public final void encode(Object obj, Object config) {
        // Encoding of this type is not supported.
        throw t_2.g(obj);
    }
}
