package app.collections;

import androidx.emoji2.text.t_2;
import app.encoding.BiConsumerCallback;

/**
 * Registered for Payload15. encode always throws, so no value of that type can be encoded.
 */
public final class TwoTagEncoder implements BiConsumerCallback {
    public static final TwoTagEncoder INSTANCE = new TwoTagEncoder();

    static {
        // Builds the field descriptor for tags 1 and 2; the result is not kept.
        t_2.u(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class, new ProtobufTag(1)), 2)));
    }

    @Override
    public final void encode(Object obj, Object config) {
        // Encoding of this type is not supported.
        throw t_2.g(obj);
    }
}
