package com.google.android.gms.internal.mlkit_acceleration;

/**
 * protobuf-lite's ArrayDecoders.Registers: scratch values a decoder passes between steps.
 */
public final class f0_2 {
    public int int1;
    public long long1;
    public Object object1;
}
