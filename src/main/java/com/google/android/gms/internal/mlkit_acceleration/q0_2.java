package com.google.android.gms.internal.mlkit_acceleration;

/**
 * protobuf-lite's ExtensionRegistryLite (no extensions are registered).
 */
public final class q0_2 {
}
