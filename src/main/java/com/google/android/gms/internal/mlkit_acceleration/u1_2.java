package com.google.android.gms.internal.mlkit_acceleration;

import java.util.concurrent.ConcurrentHashMap;

/**
 * protobuf-lite's Protobuf: the schema registry; c is the shared instance. A class has a schema only
 * once one is registered for it.
 */
public final class u1_2 {
    public static final u1_2 c = new u1_2();
    public final ConcurrentHashMap schemas = new ConcurrentHashMap();

    public final x1_2 a(Class messageType) {
        x1_2 schema = (x1_2) schemas.get(messageType);
        if (schema == null) {
            throw new IllegalArgumentException("No schema registered for " + messageType.getName());
        }
        return schema;
    }

    public final void register(Class messageType, x1_2 schema) {
        schemas.put(messageType, schema);
    }
}
