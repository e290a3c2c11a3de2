package app.collections;

/** A @Protobuf(tag) value put in a field descriptor's property map: ProtobufTagImpl under another name. */
public final class TagNumber extends ProtobufTagImpl {
    public TagNumber(int tag) {
        super(tag);
    }
}
