/*
 * Singleton callback whose accept never completes normally: every call throws the exception that
 * t_2.g builds from the given value.
 */
package app.collections;

import androidx.emoji2.text.t_2;
import encoders.BiConsumerCallback;

public final class RejectingEncoderF3 implements BiConsumerCallback {
    public static final RejectingEncoderF3 INSTANCE = new RejectingEncoderF3();

    static {
        // On class loading, builds the deepest chain of the set: t_2.n and t_2.r calls nest around
        // Protobuf.class and a tag-1 ProtobufTagImpl with the numbers 2 through 8, and the result
        // goes to t_2.u.
        t_2.u(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class, new ProtobufTagImpl(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)));
    }

    @Override
    public final void accept(Object value, Object context) {
        throw t_2.g(value);
    }
}
