package com.google.android.gms.internal.mlkit_acceleration;

import java.util.AbstractList;

/**
 * protobuf-lite's AbstractProtobufList: c tells whether the list may still be changed.
 */
public abstract class d0_2 extends AbstractList implements z0_2 {
    public boolean c;

    public d0_2(boolean mutable) {
        this.c = mutable;
    }

    public final void ensureIsMutable() {
        if (!c) {
            throw new UnsupportedOperationException();
        }
    }
}
