/*
 * Singleton BiConsumerCallback whose accept never returns normally: it throws the result of
 * t_2.g(value) and ignores context.
 */
package app.core;

public final class UnsupportedEncoder5 implements encoders.BiConsumerCallback {
    public static final UnsupportedEncoder5 INSTANCE = new UnsupportedEncoder5();

    static {
        // Runs once at class load, after INSTANCE is assigned because static initializers run in
        // source order. Twelve m calls on ChainTarget.class, interleaved with q at 2 through 12,
        // wrap ErrorFactory(1).
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.m(ChainTarget.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class, new ErrorFactory(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)),
                9)), 10)), 11)), 12)));
    }

    @Override // encoders.BiConsumerCallback
    public final void accept(Object value, Object context) {
        // The value goes only to g and context is never read, so every call ends in the thrown
        // exception.
        throw androidx.emoji2.text.t_2.g(value);
    }
}
