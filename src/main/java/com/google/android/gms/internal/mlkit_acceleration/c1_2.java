/*
 * Holds a message and an optional cause; f() builds the error for input that ends part-way through
 * a field.
 */
package com.google.android.gms.internal.mlkit_acceleration;

import java.io.IOException;

/**
 * protobuf-lite's InvalidProtocolBufferException; c tells whether it was thrown from an input stream.
 */
public class c1_2 extends IOException {
    public boolean c;

    public c1_2(String message) {
        super(message);
    }

    public c1_2(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Builds a new instance on each call, so setting c on one leaves the others unchanged.
     */
    public static c1_2 f() {
        return new c1_2("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
    }
}
