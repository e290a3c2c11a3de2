/*
 * Singleton BiConsumerCallback whose accept never returns normally: it throws the result of
 * t_2.g(value) and ignores context.
 */
package app.core;

public final class UnsupportedEncoder8 implements encoders.BiConsumerCallback {
    public static final UnsupportedEncoder8 INSTANCE = new UnsupportedEncoder8();

    static {
        // Runs once at class load, after INSTANCE is assigned. Nine m calls on ChainTarget.class,
        // interleaved with q at 2 through 9, wrap ErrorFactory(1).
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.m(ChainTarget.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class, new ErrorFactory(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)),
                9)));
    }

    @Override // encoders.BiConsumerCallback
    public final void accept(Object value, Object context) {
        // context is never read; the value is passed only to g.
        throw androidx.emoji2.text.t_2.g(value);
    }
}
