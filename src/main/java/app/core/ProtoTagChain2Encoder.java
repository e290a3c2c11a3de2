/*
 * Shared instance whose a always throws the result of t_2.g for the object, writing nothing.
 * Loading the class evaluates a ChainTarget chain over 1 and 2.
 */
package app.core;

public final class ProtoTagChain2Encoder implements b3.d_2 {
    public static final ProtoTagChain2Encoder INSTANCE = new ProtoTagChain2Encoder();

    static {
        // Builds the field descriptor properties; the result is not kept.
        androidx.emoji2.text.t_2.u(androidx.emoji2.text.t_2.m(ChainTarget.class, androidx.emoji2.text.t_2.q(androidx.emoji2.text.t_2.m(ChainTarget.class, new ProtobufTagImpl(1)), 2)));
    }

    @Override
    public final void a(Object obj, Object obj2) {
        throw androidx.emoji2.text.t_2.g(obj);
    }
}
