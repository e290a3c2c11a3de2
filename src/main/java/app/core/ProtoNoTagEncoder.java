package app.core;

/**
 * Holds only INSTANCE; its static block builds properties for tag 1 alone.
 */
public final class ProtoNoTagEncoder implements b3.d_2 {
    public static final ProtoNoTagEncoder INSTANCE = new ProtoNoTagEncoder();

    static {
        // Builds the field descriptor properties; the result is not kept.
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.m(ChainTarget.class, new ProtobufTagImpl(1)));
    }

    /**
     * Always throws whatever t_2.g builds from obj.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw androidx.emoji2.text.t_2.g(obj);
    }
}
