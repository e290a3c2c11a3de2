package com.google.android.gms.internal.mlkit_acceleration;

/**
 * protobuf-lite's GeneratedMessageLite.Builder: d is the message being built.
 */
public abstract class v0_2 {
    public final w0_2 defaultInstance;
    public w0_2 d;

    public v0_2(w0_2 defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.d = defaultInstance.e();
    }

    /**
     * Called before each change. The message is created by this builder and never handed out, so
     * it needs no copy.
     */
    public final void c() {
    }
}
