/*
 * One shared BiConsumerCallback instance. Loading the class builds the deepest FieldTag chain of
 * this group, wrapping FieldTagValue(1) with 2, 3, 4, 5 and then 6, and passes it to t_2.u. Its
 * accept never returns normally: it throws the t_2.g result for the first argument and ignores the
 * second.
 */
package app.core;

public final class QuintChainHandler
        implements app.callback.BiConsumerCallback {

    public static final app.core.QuintChainHandler INSTANCE = new app.core.QuintChainHandler();

    static {
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class, new FieldTagValue(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void accept(Object ignoreA, Object ignoreB) {
        throw androidx.emoji2.text.t_2.g(ignoreA);
    }

}
