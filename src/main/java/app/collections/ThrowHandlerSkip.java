/*
 * Singleton BiConsumerCallback whose handle always throws whatever t_2.g gives for the value.
 * Loading the class nests t_2.n and t_2.r calls over ProtoFieldTag.class from TagNumber(1) outward
 * with 2 and 3, ending in t_2.u.
 */
package app.collections;

import encoder.BiConsumerCallback;

/**
 * Encoder that always throws for the value it is given.
 */
public final class ThrowHandlerSkip
    implements BiConsumerCallback
{

    /**
     * The singleton instance.
     */
    public final static ThrowHandlerSkip INSTANCE = new ThrowHandlerSkip();

    static
    {
        Class<ProtoFieldTag> firstTag = ProtoFieldTag.class;
        Class<ProtoFieldTag> secondTag = ProtoFieldTag.class;
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.n(ProtoFieldTag.class,
                androidx.emoji2.text.t_2.r(androidx.emoji2.text.t_2.n(secondTag,
                androidx.emoji2.text.t_2.r(androidx.emoji2.text.t_2.n(firstTag, new TagNumber(1)), 2)), 3)));
    }

    @Override
    public final void handle(final Object value,
            final Object context)
    {
        throw androidx.emoji2.text.t_2.g(value);
    }
}
