/*
 * Holds one shared INSTANCE. Class initialization builds a nested t_2 call chain over e_2.class: a
 * ProtobufTagImpl with tag 1 wrapped in turn with 2 through 10, innermost first. Method a always
 * throws what t_2.g returns for its first argument.
 */
package app.core;

import androidx.emoji2.text.t_2;
import b3.d_2;
import app.core.e_2;

public final class ProtoSchemaNineFields implements d_2 {
    public static final ProtoSchemaNineFields INSTANCE = new ProtoSchemaNineFields();

    static {
        t_2.u(t_2.m(e_2.class,
                t_2.q(t_2.m(e_2.class,
                t_2.q(t_2.m(e_2.class,
                t_2.q(t_2.m(e_2.class,
                t_2.q(t_2.m(e_2.class,
                t_2.q(t_2.m(e_2.class,
                t_2.q(t_2.m(e_2.class,
                t_2.q(t_2.m(e_2.class,
                t_2.q(t_2.m(e_2.class,
                t_2.q(t_2.m(e_2.class, new ProtobufTagImpl(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)),
                9)), 10)));
    }

    @Override
    public final void a(Object o, Object o2) {
        throw t_2.g(o);
    }
}
