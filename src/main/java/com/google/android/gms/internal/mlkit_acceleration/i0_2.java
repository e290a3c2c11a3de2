package com.google.android.gms.internal.mlkit_acceleration;

/**
 * protobuf-lite's ByteString: an immutable byte sequence; h() is its size, f(i) the byte at i.
 */
public final class i0_2 {
    public final byte[] bytes;

    public i0_2(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public final int h() {
        return bytes.length;
    }

    public final byte f(int index) {
        return bytes[index];
    }
}
