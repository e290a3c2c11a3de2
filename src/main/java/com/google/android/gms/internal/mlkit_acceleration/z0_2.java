package com.google.android.gms.internal.mlkit_acceleration;

import java.util.List;

/**
 * protobuf-lite's ProtobufList: b makes a mutable copy with room for the given capacity.
 */
public interface z0_2 extends List {
    z0_2 b(int capacity);
}
