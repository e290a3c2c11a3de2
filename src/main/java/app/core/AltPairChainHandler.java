/*
 * One shared BiConsumerCallback instance. Loading the class passes t_2.u a FieldTag chain that
 * wraps FieldTagValue(1) with 2 and then 3. Its accept never returns normally.
 */
package app.core;

public final class AltPairChainHandler
        implements app.callback.BiConsumerCallback {

    public static final app.core.AltPairChainHandler INSTANCE = new app.core.AltPairChainHandler();

    static {
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class, new FieldTagValue(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object ignoreA, Object ignoreB) {
        // Ends by throwing the t_2.g result for the first argument; the second argument is never
        // read.
        throw androidx.emoji2.text.t_2.g(ignoreA);
    }

}
