/*
 * Holds a shared INSTANCE. Loading the class nests t_2.m and t_2.q calls around ChainTarget.class
 * and ProtobufTagImpl(1), passing 2 and 3, then calls t_2.u. reject always throws t_2.g's result
 * for its first argument.
 */
package app.core;

import androidx.emoji2.text.t_2;
import app.callback.BiConsumerCallback;

public final class TypeRegistrationB implements BiConsumerCallback {
    public static final TypeRegistrationB INSTANCE = new TypeRegistrationB();

    static {
        Class<?> cls = ChainTarget.class;
        Class<?> cls2 = ChainTarget.class;
        t_2.u(t_2.m(ChainTarget.class, t_2.q(t_2.m(cls2, t_2.q(t_2.m(cls, new ProtobufTagImpl(1)), 2)), 3)));
    }

    @Override
    public final void reject(Object obj, Object obj2) {
        throw t_2.g(obj);
    }
}
