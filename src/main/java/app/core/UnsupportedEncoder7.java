/*
 * Singleton BiConsumerCallback whose accept never returns normally: it throws the result of
 * t_2.g(value) and ignores context.
 */
package app.core;

public final class UnsupportedEncoder7 implements encoders.BiConsumerCallback {
    public static final UnsupportedEncoder7 INSTANCE = new UnsupportedEncoder7();

    static {
        // Runs once at class load: five m calls on ChainTarget.class, interleaved with q at 2
        // through 5, wrap ErrorFactory(1).
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.m(ChainTarget.class, androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class, androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class, androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class, androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class, new ErrorFactory(1)), 2)), 3)), 4)), 5)));
    }

    @Override // encoders.BiConsumerCallback
    public final void accept(Object value, Object context) {
        throw androidx.emoji2.text.t_2.g(value);
    }
}
