/*
 * Singleton callback whose accept never returns normally and always throws the exception that
 * t_2.g builds from the value.
 */
package app.collections;

import androidx.emoji2.text.t_2;
import encoders.BiConsumerCallback;

public final class RejectingEncoderF5 implements BiConsumerCallback {
    public static final RejectingEncoderF5 INSTANCE = new RejectingEncoderF5();

    static {
        // On class loading, nests t_2.n and t_2.r calls around Protobuf.class and a tag-1
        // ProtobufTagImpl with the numbers 2 through 5, then hands the result to t_2.u.
        t_2.u(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class, new ProtobufTagImpl(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void accept(Object value, Object context) {
        throw t_2.g(value);
    }
}
