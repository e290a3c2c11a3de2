/*
 * Implements e_2 as a value object with a fixed tag and d_2.DEFAULT as its encoding, reporting e_2
 * itself as its annotation type.
 */
package app.core;

import app.core.d_2;
import app.core.e_2;

public class ProtobufTagImpl implements e_2 {

    public final int tag;

    public ProtobufTagImpl(int tag) {
        this.tag = tag;
    }

    @Override
    public final int tag() {
        return tag;
    }

    @Override
    public final d_2 intEncoding() {
        return d_2.DEFAULT;
    }

    @Override
    public final Class annotationType() {
        return e_2.class;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Any e_2 with the same tag and a DEFAULT encoding is equal, whatever its class; hashCode
        // mixes the same two values.
        return (o instanceof e_2) && this.tag == ((e_2) o).tag() && d_2.DEFAULT.equals(((e_2) o).intEncoding());
    }

    @Override
    public final int hashCode() {
        return (14552422 ^ tag) + (d_2.DEFAULT.hashCode() ^ 2041407134);
    }

    @Override
    public final String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + tag + "intEncoding=" + d_2.DEFAULT + ")";
    }
}
