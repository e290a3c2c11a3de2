package app.collections;

/** A @Protobuf(tag) value put in a field descriptor's property map: ProtobufTagImpl under another name. */
public final class ProtobufTag extends ProtobufTagImpl {
    public ProtobufTag(int tag) {
        super(tag);
    }
}
