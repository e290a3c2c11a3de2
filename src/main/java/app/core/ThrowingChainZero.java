/*
 * A singleton BiConsumerCallback whose encode always throws the exception that t_2.g builds from
 * the value. Loading the class first passes t_2.m(FieldTag.class, new FieldTagValue(1)) to t_2.u.
 */
package app.core;

import encoding.BiConsumerCallback;

public final class ThrowingChainZero implements BiConsumerCallback {

    public static final ThrowingChainZero INSTANCE = new ThrowingChainZero();

    static {
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.m(FieldTag.class, new FieldTagValue(1)));
    }

    @Override
    public final void encode(Object value, Object context) {
        throw androidx.emoji2.text.t_2.g(value);
    }
}
