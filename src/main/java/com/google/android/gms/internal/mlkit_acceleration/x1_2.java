package com.google.android.gms.internal.mlkit_acceleration;

import java.io.IOException;

/**
 * protobuf-lite's Schema: h merges bytes data[pos, limit) into message, b makes it immutable.
 */
public interface x1_2 {
    void h(Object message, byte[] data, int pos, int limit, f0_2 registers) throws IOException;

    void b(Object message);
}
