/*
 * Shared encoder whose static block wraps a tag-1 ProtoField map in four more layers, passing 2,
 * 3, 4 and 5 to t_2.r, then passes the result to t_2.u.
 */
package app.collections;

import androidx.emoji2.text.t_2;
import encoding.BiConsumerCallback;

public final class NestedDepth5BEncoder implements BiConsumerCallback {
    public static final NestedDepth5BEncoder INSTANCE = new NestedDepth5BEncoder();

    static {
        t_2.u(t_2.n(ProtoField.class,
                t_2.r(t_2.n(ProtoField.class,
                t_2.r(t_2.n(ProtoField.class,
                t_2.r(t_2.n(ProtoField.class,
                t_2.r(t_2.n(ProtoField.class, new ProtobufTagImpl(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void encode(Object obj, Object context) {
        // Writes nothing; it throws the value returned by t_2.g(obj).
        throw t_2.g(obj);
    }
}
