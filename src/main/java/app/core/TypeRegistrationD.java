/*
 * Holds a shared INSTANCE. Loading the class nests calls to t_2.m and t_2.q around
 * ChainTarget.class and a ProtobufTagImpl(1), passing 2, 3 and 4 in turn, and hands the result to
 * t_2.u. reject always throws whatever t_2.g builds from its first argument.
 */
package app.core;

import androidx.emoji2.text.t_2;
import app.callback.BiConsumerCallback;

public final class TypeRegistrationD implements BiConsumerCallback {
    public static final TypeRegistrationD INSTANCE = new TypeRegistrationD();

    static {
        Class<?> cls = ChainTarget.class;
        Class<?> cls2 = ChainTarget.class;
        Class<?> cls3 = ChainTarget.class;
        t_2.u(t_2.m(ChainTarget.class, t_2.q(t_2.m(cls3, t_2.q(t_2.m(cls2, t_2.q(t_2.m(cls, new ProtobufTagImpl(1)), 2)), 3)), 4)));
    }

    @Override
    public final void reject(Object obj, Object obj2) {
        throw t_2.g(obj);
    }
}
