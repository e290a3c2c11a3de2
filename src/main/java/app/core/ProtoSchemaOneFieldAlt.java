/*
 * Holds one shared INSTANCE; class initialization wraps a tag-1 ProtobufTagImpl once with 2, and
 * method a always throws t_2.g of its first argument.
 */
package app.core;

import androidx.emoji2.text.t_2;
import b3.d_2;
import app.core.e_2;

public final class ProtoSchemaOneFieldAlt implements d_2 {
    public static final ProtoSchemaOneFieldAlt INSTANCE = new ProtoSchemaOneFieldAlt();

    static {
        t_2.u(t_2.m(e_2.class,
                t_2.q(t_2.m(e_2.class, new ProtobufTagImpl(1)), 2)));
    }

    @Override
    public final void a(Object o, Object o2) {
        throw t_2.g(o);
    }
}
