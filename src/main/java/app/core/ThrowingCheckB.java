/*
 * Provides a shared BiConsumerCallback instance. On class load it registers a nested ProtobufTag
 * description built with tags 1, 2 and 3.
 */
package app.core;

import androidx.emoji2.text.ChainTarget;
import callbacks.BiConsumerCallback;

/**
 * Callback whose {@code accept} always throws for its input.
 */
public final class ThrowingCheckB implements BiConsumerCallback {
    public static final ThrowingCheckB INSTANCE = new ThrowingCheckB();

    static {
        // Registration runs once, when the class is first initialized, for example on first access
        // to INSTANCE.
        ChainTarget.register(ChainTarget.describe(ProtobufTag.class,
                ChainTarget.withTag(ChainTarget.describe(ProtobufTag.class,
                ChainTarget.withTag(ChainTarget.describe(ProtobufTag.class, new ProtobufTagImpl(1)), 2)), 3)));
    }

    @Override
    public void accept(Object input, Object existing) {
        // Only input is used, to build the thrown exception; existing is ignored.
        throw ChainTarget.unsupported(input);
    }
}
