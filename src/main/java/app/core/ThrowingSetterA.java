/*
 * Provides a shared BiConsumerCallback whose accept never returns normally: it throws what t_2.g
 * returns for the first argument and ignores the second.
 */
package app.core;

import androidx.emoji2.text.t_2;
import callback.BiConsumerCallback;

public final class ThrowingSetterA implements BiConsumerCallback {
    public static final ThrowingSetterA INSTANCE = new ThrowingSetterA();

    @Override
    public void accept(Object first, Object second) {
        throw t_2.g(first);
    }

    static {
        // Nested m/q chain, innermost first; the result is handed to u.
        Class<ChainTarget> level1 = ChainTarget.class;
        Class<ChainTarget> level2 = ChainTarget.class;
        Class<ChainTarget> level3 = ChainTarget.class;
        // Runs once at class load, after INSTANCE is created; all three level variables hold the
        // same class literal, with q given 2, 3, 4 around ProtobufTagImpl(1).
        t_2.u(t_2.m(ChainTarget.class,
                t_2.q(t_2.m(level3,
                t_2.q(t_2.m(level2,
                t_2.q(t_2.m(level1, new ProtobufTagImpl(1)), 2)), 3)), 4)));
    }
}
