/*
 * One shared BiConsumerCallback instance. Loading the class hands t_2.u a FieldTag chain four
 * levels deep, wrapping FieldTagValue(1) with 2, 3, 4 and then 5. Its accept never returns
 * normally: it throws the t_2.g result for the first argument and leaves the second unread.
 */
package app.core;

public final class QuadChainHandler
        implements app.callback.BiConsumerCallback {

    public static final app.core.QuadChainHandler INSTANCE = new app.core.QuadChainHandler();

    static {
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class, new FieldTagValue(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void accept(Object ignoreA, Object ignoreB) {
        throw androidx.emoji2.text.t_2.g(ignoreA);
    }

}
