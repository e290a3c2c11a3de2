/*
 * Encoder that ContextFactory registers for Payload291; encode throws the result of t_2.g for
 * every object, so nothing is written through it. INSTANCE is created before the static block
 * runs, because static initializers run in textual order.
 */
package app.collections;

import androidx.emoji2.text.t_2;
import app.encoding.BiConsumerCallback;

public final class FifteenTagEncoder implements BiConsumerCallback {
    /**
     * Stateless singleton, so one object serves every registry it is added to.
     */
    public static final FifteenTagEncoder INSTANCE = new FifteenTagEncoder();

    static {
        // Builds the field descriptor for tags 1 to 15; the result is not kept.
        t_2.u(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class, new ProtobufTag(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)),
                9)), 10)), 11)), 12)), 13)), 14)), 15)));
    }

    /**
     * config is never read, and a null obj reaches t_2.g like any other value.
     */
    @Override
    public final void encode(Object obj, Object config) {
        // Encoding of this type is not supported.
        throw t_2.g(obj);
    }
}
