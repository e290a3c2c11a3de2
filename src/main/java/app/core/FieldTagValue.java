package app.core;

/** A @Protobuf(tag) value put in a field descriptor's property map: ProtobufTagImpl under another name. */
public final class FieldTagValue extends ProtobufTagImpl {
    public FieldTagValue(int tag) {
        super(tag);
    }
}
