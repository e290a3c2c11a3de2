/*
 * Singleton callback whose accept never returns normally and always throws the exception that
 * t_2.g builds from the value.
 */
package app.collections;

import androidx.emoji2.text.t_2;
import encoders.BiConsumerCallback;

public final class RejectingEncoderF8 implements BiConsumerCallback {
    public static final RejectingEncoderF8 INSTANCE = new RejectingEncoderF8();

    static {
        // On class loading, nests t_2.n and t_2.r calls around Protobuf.class and a tag-1
        // ProtobufTagImpl with the numbers 2, 4, 5 and 6, skipping 3, then passes the result to
        // t_2.u.
        t_2.u(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class, new ProtobufTagImpl(1)), 2)), 4)), 5)), 6)));
    }

    @Override
    public final void accept(Object value, Object context) {
        throw t_2.g(value);
    }
}
