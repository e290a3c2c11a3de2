/*
 * One shared BiConsumerCallback instance. Loading the class hands t_2.u a single FieldTag built on
 * FieldTagValue(1), and accept always ends by throwing.
 */
package app.core;

public final class EmptyChainHandler
        implements app.callback.BiConsumerCallback {

    public static final app.core.EmptyChainHandler INSTANCE = new app.core.EmptyChainHandler();

    static {
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.m(FieldTag.class, new FieldTagValue(1)));
    }

    @Override
    public final void accept(Object ignoreA, Object ignoreB) {
        throw androidx.emoji2.text.t_2.g(ignoreA);
    }

}
