/*
 * Hand-built instance of the Protobuf annotation type that carries a tag and always reports the
 * DEFAULT integer encoding. It fulfils the annotation contract: annotationType names Protobuf, and
 * equals, hashCode and toString are derived from the tag and the fixed encoding.
 */
package app.collections;

public class ProtobufTagImpl implements Protobuf {

    public final int tag;

    public ProtobufTagImpl(int tag) {
        this.tag = tag;
    }

    @Override
    public final int tag() {
        return this.tag;
    }

    @Override
    public final IntEncoding intEncoding() {
        return IntEncoding.DEFAULT;
    }

    @Override
    public final Class annotationType() {
        // Returning the interface lets this object stand in wherever a Protobuf annotation
        // instance is expected.
        return Protobuf.class;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof Protobuf) {
            // Compares tag and encoding through the Protobuf interface, so any
            // implementation of it can be compared.
            Protobuf other = (Protobuf) o;
            int otherTag = other.tag();
            if (this.tag == otherTag) {
                IntEncoding encoding = IntEncoding.DEFAULT;
                return encoding.equals(other.intEncoding());
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Each member's hash is XORed with a fixed constant and the two parts are summed; only the
        // tag part varies between instances.
        int encodingHash = IntEncoding.DEFAULT.hashCode() ^ 0x79ad669e;
        return (this.tag ^ 0xde0d66) + encodingHash;
    }

    @Override
    public final String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + this.tag + "intEncoding=" + IntEncoding.DEFAULT + ")";
    }
}
