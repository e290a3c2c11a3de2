/*
 * A singleton BiConsumerCallback whose encode always throws the exception that t_2.g builds from
 * the value. Loading the class runs t_2.u on a chain of t_2.m and t_2.q, with 2 and 3, around
 * FieldTagValue(1).
 */
package app.core;

import encoding.BiConsumerCallback;

public final class ThrowingChainThree implements BiConsumerCallback {

    public static final ThrowingChainThree INSTANCE = new ThrowingChainThree();

    static {
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class, new FieldTagValue(1)), 2)), 3)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw androidx.emoji2.text.t_2.g(value);
    }
}
