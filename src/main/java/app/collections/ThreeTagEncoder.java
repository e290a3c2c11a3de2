package app.collections;

import androidx.emoji2.text.t_2;
import app.encoding.BiConsumerCallback;

/**
 * Registered for DraftController. encode always throws, so no value of that type can be encoded.
 */
public final class ThreeTagEncoder implements BiConsumerCallback {
    public static final ThreeTagEncoder INSTANCE = new ThreeTagEncoder();

    static {
        // Builds the field descriptor for tags 1 to 3; the result is not kept.
        t_2.u(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class, new ProtobufTag(1)), 2)), 3)));
    }

    @Override
    public final void encode(Object obj, Object config) {
        // Encoding of this type is not supported.
        throw t_2.g(obj);
    }
}
