/*
 * Singleton BiConsumerCallback whose handle never returns normally: it ignores context and throws
 * whatever t_2.g gives for the value. Its static initializer nests t_2.n and t_2.r calls over
 * ProtoFieldTag.class, starting from TagNumber(1) and passing 2 through 6 outward, then hands the
 * outermost result to t_2.u.
 */
package app.collections;

import encoder.BiConsumerCallback;

/**
 * Encoder that always throws for the value it is given.
 */
public final class ThrowHandlerDeep
    implements BiConsumerCallback
{

    /**
     * The singleton instance.
     */
    public final static ThrowHandlerDeep INSTANCE = new ThrowHandlerDeep();

    /**
     * The five locals all hold ProtoFieldTag.class and only feed the nested calls.
     */
    static
    {
        Class<ProtoFieldTag> firstTag = ProtoFieldTag.class;
        Class<ProtoFieldTag> secondTag = ProtoFieldTag.class;
        Class<ProtoFieldTag> thirdTag = ProtoFieldTag.class;
        Class<ProtoFieldTag> fourthTag = ProtoFieldTag.class;
        Class<ProtoFieldTag> fifthTag = ProtoFieldTag.class;
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.n(ProtoFieldTag.class,
                androidx.emoji2.text.t_2.r(androidx.emoji2.text.t_2.n(fifthTag,
                androidx.emoji2.text.t_2.r(androidx.emoji2.text.t_2.n(fourthTag,
                androidx.emoji2.text.t_2.r(androidx.emoji2.text.t_2.n(thirdTag,
                androidx.emoji2.text.t_2.r(androidx.emoji2.text.t_2.n(secondTag,
                androidx.emoji2.text.t_2.r(androidx.emoji2.text.t_2.n(firstTag, new TagNumber(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void handle(final Object value,
            final Object context)
    {
        throw androidx.emoji2.text.t_2.g(value);
    }
}
