package app.core;

/** A @Protobuf(tag) value put in a field descriptor's property map: ProtobufTagImpl under another name. */
public final class TagValue extends ProtobufTagImpl {
    public TagValue(int tag) {
        super(tag);
    }
}
