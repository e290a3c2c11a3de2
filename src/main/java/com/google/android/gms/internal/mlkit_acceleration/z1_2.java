package com.google.android.gms.internal.mlkit_acceleration;

/**
 * protobuf-lite's UninitializedMessageException: a message lacks required fields.
 */
public class z1_2 extends RuntimeException {
    public z1_2() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }
}
