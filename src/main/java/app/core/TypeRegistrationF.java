/*
 * Holds a shared INSTANCE. Class loading wraps ChainTarget.class and ProtobufTagImpl(1) in t_2.m,
 * t_2.q with 2, and t_2.m again, then calls t_2.u. reject always throws t_2.g's result.
 */
package app.core;

import androidx.emoji2.text.t_2;
import app.callback.BiConsumerCallback;

public final class TypeRegistrationF implements BiConsumerCallback {
    public static final TypeRegistrationF INSTANCE = new TypeRegistrationF();

    static {
        Class<?> cls = ChainTarget.class;
        t_2.u(t_2.m(ChainTarget.class, t_2.q(t_2.m(cls, new ProtobufTagImpl(1)), 2)));
    }

    @Override
    public final void reject(Object obj, Object obj2) {
        throw t_2.g(obj);
    }
}
