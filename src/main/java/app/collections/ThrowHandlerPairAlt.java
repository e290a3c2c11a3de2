/*
 * Singleton BiConsumerCallback that throws on every handle call, using t_2.g on the value; its
 * static block runs one t_2.n and t_2.r step over TagNumber(1) and 2 and passes the result to
 * t_2.u.
 */
package app.collections;

import encoder.BiConsumerCallback;

/**
 * Encoder that always throws for the value it is given.
 */
public final class ThrowHandlerPairAlt
    implements BiConsumerCallback
{

    /**
     * The singleton instance.
     */
    public final static ThrowHandlerPairAlt INSTANCE = new ThrowHandlerPairAlt();

    static
    {
        Class<ProtoFieldTag> firstTag = ProtoFieldTag.class;
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.n(ProtoFieldTag.class,
                androidx.emoji2.text.t_2.r(androidx.emoji2.text.t_2.n(firstTag, new TagNumber(1)), 2)));
    }

    @Override
    public final void handle(final Object value,
            final Object context)
    {
        throw androidx.emoji2.text.t_2.g(value);
    }
}
