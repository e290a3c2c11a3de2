/*
 * Holds a shared INSTANCE. Class loading passes t_2.m's result for ChainTarget.class and
 * ProtobufTagImpl(1) to t_2.u. reject always throws what t_2.g returns.
 */
package app.core;

import androidx.emoji2.text.t_2;
import app.callback.BiConsumerCallback;

public final class TypeRegistrationC implements BiConsumerCallback {
    public static final TypeRegistrationC INSTANCE = new TypeRegistrationC();

    static {
        t_2.u(t_2.m(ChainTarget.class, new ProtobufTagImpl(1)));
    }

    @Override
    public final void reject(Object obj, Object obj2) {
        throw t_2.g(obj);
    }
}
