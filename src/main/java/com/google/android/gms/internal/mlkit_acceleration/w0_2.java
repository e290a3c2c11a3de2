package com.google.android.gms.internal.mlkit_acceleration;

import java.util.concurrent.ConcurrentHashMap;

/**
 * protobuf-lite's GeneratedMessageLite. A message answers l(op) for its generated operations:
 * 1 is-initialized, 3 message info, 4 new instance, 5 new builder, 6 default instance.
 */
public abstract class w0_2 {
    public static final ConcurrentHashMap defaultInstances = new ConcurrentHashMap();

    public abstract Object l(int op);

    /**
     * Registers the default instance of a message class.
     */
    public static void h(Class type, w0_2 defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    /**
     * A new, empty, mutable instance of this message's class.
     */
    public final w0_2 e() {
        return (w0_2) l(4);
    }

    /**
     * Whether all required fields are set.
     */
    public final boolean j() {
        return ((Byte) l(1)).byteValue() == 1;
    }
}
