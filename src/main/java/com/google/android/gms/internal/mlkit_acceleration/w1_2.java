package com.google.android.gms.internal.mlkit_acceleration;

/**
 * protobuf-lite's RawMessageInfo: a message's default instance with its encoded field info.
 */
public final class w1_2 {
    public final w0_2 defaultInstance;
    public final String info;
    public final Object[] objects;

    public w1_2(w0_2 defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
