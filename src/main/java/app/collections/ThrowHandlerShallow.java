package app.collections;

import encoder.BiConsumerCallback;

/**
 * Encoder that always throws for the value it is given.
 */
public final class ThrowHandlerShallow
    implements BiConsumerCallback
{

    /**
     * The singleton instance.
     */
    public final static ThrowHandlerShallow INSTANCE = new ThrowHandlerShallow();

    /**
     * Runs once on class load, with TagNumber(1) and no nesting.
     */
    static
    {
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.n(ProtoFieldTag.class, new TagNumber(1)));
    }

    @Override
    public final void handle(final Object value,
            final Object context)
    {
        // Never returns normally, whatever value is passed.
        throw androidx.emoji2.text.t_2.g(value);
    }
}
