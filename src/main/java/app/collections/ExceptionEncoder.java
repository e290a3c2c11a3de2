package app.collections;

import androidx.emoji2.text.t_2;
import app.encoding.BiConsumerCallback;

/**
 * Registered for Payload74 in ContextFactory.registerSerializers. encode ends every call by
 * throwing, so no value of that type can ever be written.
 */
public final class ExceptionEncoder implements BiConsumerCallback {
    public static final ExceptionEncoder INSTANCE = new ExceptionEncoder();

    static {
        // Builds the field descriptor for tags 1 to 8; the result is not kept.
        t_2.u(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class, new ProtobufTag(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)));
    }

    @Override
    public final void encode(Object obj, Object config) {
        // Encoding of this type is not supported.
        throw t_2.g(obj);
    }
}
