/*
 * Singleton BiConsumerCallback whose handle never returns normally: it throws whatever t_2.g gives
 * for the value. Loading the class runs nested t_2.n and t_2.r calls over ProtoFieldTag.class from
 * TagNumber(1) outward with 2, 3 and 4, ending in t_2.u.
 */
package app.collections;

import encoder.BiConsumerCallback;

/**
 * Encoder that always throws for the value it is given.
 */
public final class ThrowHandlerMid
    implements BiConsumerCallback
{

    /**
     * The singleton instance.
     */
    public final static ThrowHandlerMid INSTANCE = new ThrowHandlerMid();

    static
    {
        Class<ProtoFieldTag> firstTag = ProtoFieldTag.class;
        Class<ProtoFieldTag> secondTag = ProtoFieldTag.class;
        Class<ProtoFieldTag> thirdTag = ProtoFieldTag.class;
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.n(ProtoFieldTag.class,
                androidx.emoji2.text.t_2.r(androidx.emoji2.text.t_2.n(thirdTag,
                androidx.emoji2.text.t_2.r(androidx.emoji2.text.t_2.n(secondTag,
                androidx.emoji2.text.t_2.r(androidx.emoji2.text.t_2.n(firstTag, new TagNumber(1)), 2)), 3)), 4)));
    }

    @Override
    public final void handle(final Object value,
            final Object context)
    {
        throw androidx.emoji2.text.t_2.g(value);
    }
}
