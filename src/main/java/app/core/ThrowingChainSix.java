/*
 * A singleton BiConsumerCallback whose encode always throws the exception that t_2.g builds from
 * the value, whatever context is passed.
 */
package app.core;

import encoding.BiConsumerCallback;

public final class ThrowingChainSix implements BiConsumerCallback {

    public static final ThrowingChainSix INSTANCE = new ThrowingChainSix();

    static {
        // Loading the class first runs t_2.u on a chain that nests t_2.m over FieldTag.class and
        // t_2.q, with the numbers 2 to 7 from the inside out, around FieldTagValue(1).
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class, new FieldTagValue(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw androidx.emoji2.text.t_2.g(value);
    }
}
