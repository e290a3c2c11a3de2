/*
 * Shared encoder whose static block passes a tag-1 ProtoField map to t_2.u once, at class load.
 */
package app.collections;

import androidx.emoji2.text.t_2;
import encoding.BiConsumerCallback;

public final class NestedDepth1BEncoder implements BiConsumerCallback {
    public static final NestedDepth1BEncoder INSTANCE = new NestedDepth1BEncoder();

    static {
        t_2.u(t_2.n(ProtoField.class, new ProtobufTagImpl(1)));
    }

    @Override
    public final void encode(Object obj, Object context) {
        // Writes nothing; it throws the value returned by t_2.g(obj).
        throw t_2.g(obj);
    }
}
