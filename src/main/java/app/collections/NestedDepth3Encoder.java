/*
 * Shared encoder whose static block wraps a tag-1 ProtoField map in two more layers, passing 2
 * then 3 to t_2.r.
 */
package app.collections;

import androidx.emoji2.text.t_2;
import encoding.BiConsumerCallback;

public final class NestedDepth3Encoder implements BiConsumerCallback {
    public static final NestedDepth3Encoder INSTANCE = new NestedDepth3Encoder();

    static {
        t_2.u(t_2.n(ProtoField.class,
                t_2.r(t_2.n(ProtoField.class,
                t_2.r(t_2.n(ProtoField.class, new ProtobufTagImpl(1)), 2)), 3)));
    }

    @Override
    public final void encode(Object obj, Object context) {
        // Writes nothing; it throws the value returned by t_2.g(obj).
        throw t_2.g(obj);
    }
}
