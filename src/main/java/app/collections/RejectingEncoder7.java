/*
 * Singleton callback that rejects every value by throwing what t_2.g returns for it.
 */
package app.collections;

import androidx.emoji2.text.t_2;
import encoders.BiConsumerCallback;

public final class RejectingEncoder7 implements BiConsumerCallback {
    public static final RejectingEncoder7 INSTANCE = new RejectingEncoder7();

    static {
        // On class loading, passes t_2.n of Protobuf.class and a tag-1 ProtobufTagImpl to t_2.u.
        t_2.u(t_2.n(Protobuf.class, new ProtobufTagImpl(1)));
    }

    @Override
    public final void accept(Object value, Object context) {
        throw t_2.g(value);
    }
}
