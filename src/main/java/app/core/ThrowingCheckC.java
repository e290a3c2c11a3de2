/*
 * Provides a shared BiConsumerCallback instance and registers a single ProtobufTag description
 * with tag 1 on class load.
 */
package app.core;

import androidx.emoji2.text.ChainTarget;
import callbacks.BiConsumerCallback;

/**
 * Callback whose {@code accept} always throws for its input.
 */
public final class ThrowingCheckC implements BiConsumerCallback {
    public static final ThrowingCheckC INSTANCE = new ThrowingCheckC();

    static {
        ChainTarget.register(ChainTarget.describe(ProtobufTag.class, new ProtobufTagImpl(1)));
    }

    @Override
    public void accept(Object input, Object existing) {
        // Only input is used, to build the thrown exception; existing is ignored.
        throw ChainTarget.unsupported(input);
    }
}
