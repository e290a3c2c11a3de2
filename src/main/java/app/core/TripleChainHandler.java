/*
 * One shared BiConsumerCallback instance. Loading the class hands t_2.u a FieldTag chain that
 * nests FieldTagValue(1) inside 2, 3 and then 4. Its accept always ends by throwing the t_2.g
 * result for the first argument and leaves the second unread.
 */
package app.core;

public final class TripleChainHandler
        implements app.callback.BiConsumerCallback {

    public static final app.core.TripleChainHandler INSTANCE = new app.core.TripleChainHandler();

    static {
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class, new FieldTagValue(1)), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object ignoreA, Object ignoreB) {
        throw androidx.emoji2.text.t_2.g(ignoreA);
    }

}
