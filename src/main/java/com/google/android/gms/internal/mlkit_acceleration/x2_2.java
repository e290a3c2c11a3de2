package com.google.android.gms.internal.mlkit_acceleration;

import a0.c_2;

/**
 * A FlatBuffers table of the acceleration allowlist (AppState.fill reads it).
 */
public final class x2_2 extends c_2 {
    public x2_2(int unused) {
    }
}
