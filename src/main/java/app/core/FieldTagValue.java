package app.core;

/**
 * A @Protobuf(tag) value put in a field descriptor's property map, as ProtobufTagImpl is.
 */
public final class FieldTagValue implements e_2 {
    public final int tag;

    public FieldTagValue(int tag) {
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
}
