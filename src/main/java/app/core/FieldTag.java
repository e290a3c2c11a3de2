package app.core;

/** A @Protobuf(tag) value put in a field descriptor's property map: ProtobufTagImpl under another name. */
public final class FieldTag extends ProtobufTagImpl {
    public FieldTag(int tag) {
        super(tag);
    }
}
