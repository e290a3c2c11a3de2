package app.core;

/**
 * Stateless encoder shared through INSTANCE; its static block runs once, when the class is first
 * loaded.
 */
public final class ProtoTag2Encoder implements b3.d_2 {
    public static final ProtoTag2Encoder INSTANCE = new ProtoTag2Encoder();

    static {
        // Builds the field descriptor properties; the result is not kept.
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.m(ChainTarget.class, androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class, new ProtobufTagImpl(1)), 2)));
    }

    /**
     * Never writes anything: every call throws whatever t_2.g builds from obj.
     */
    @Override
    public final void a(Object obj, Object obj2) {
        throw androidx.emoji2.text.t_2.g(obj);
    }
}
