package app.collections;

/**
 * A @Protobuf(tag) value put in a field descriptor's property map, as ProtobufTagImpl is.
 */
public final class TagNumber implements Protobuf {
    public final int tag;

    public TagNumber(int tag) {
        this.tag = tag;
    }

    @Override
    public final int tag() {
        return tag;
    }

    @Override
    public final IntEncoding intEncoding() {
        return IntEncoding.DEFAULT;
    }

    @Override
    public final Class annotationType() {
        return Protobuf.class;
    }
}
