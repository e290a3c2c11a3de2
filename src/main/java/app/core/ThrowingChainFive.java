/*
 * A singleton BiConsumerCallback whose encode always throws the exception that t_2.g builds from
 * the value.
 */
package app.core;

import encoding.BiConsumerCallback;

public final class ThrowingChainFive implements BiConsumerCallback {

    public static final ThrowingChainFive INSTANCE = new ThrowingChainFive();

    static {
        // Loading the class first runs t_2.u on a chain that nests t_2.m over FieldTag.class and
        // t_2.q, with the numbers 2 to 6, around FieldTagValue(1).
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class,
                androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(FieldTag.class, new FieldTagValue(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw androidx.emoji2.text.t_2.g(value);
    }
}
