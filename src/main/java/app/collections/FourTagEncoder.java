package app.collections;

import androidx.emoji2.text.t_2;
import app.encoding.BiConsumerCallback;

/**
 * Registered for Payload6. encode always throws, so no value of that type can ever be encoded.
 */
public final class FourTagEncoder implements BiConsumerCallback {
    public static final FourTagEncoder INSTANCE = new FourTagEncoder();

    static {
        // Builds the field descriptor for tags 1 to 4; the result is not kept.
        t_2.u(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class, new ProtobufTag(1)), 2)), 3)), 4)));
    }

    @Override
    public final void encode(Object obj, Object config) {
        // Encoding of this type is not supported.
        throw t_2.g(obj);
    }
}
