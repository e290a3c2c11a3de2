/*
 * Singleton callback whose accept always throws the exception that t_2.g builds from the value.
 */
package app.collections;

import androidx.emoji2.text.t_2;
import encoders.BiConsumerCallback;

public final class RejectingEncoder4 implements BiConsumerCallback {
    public static final RejectingEncoder4 INSTANCE = new RejectingEncoder4();

    static {
        // On class loading, nests t_2.n and t_2.r calls around Protobuf.class and a tag-1
        // ProtobufTagImpl with 2 and 3, then passes the result to t_2.u.
        t_2.u(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class,
                t_2.r(t_2.n(Protobuf.class, new ProtobufTagImpl(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object value, Object context) {
        throw t_2.g(value);
    }
}
