package app.core;

/** A @Protobuf(tag) value put in a field descriptor's property map: ProtobufTagImpl under another name. */
public final class ErrorFactory extends ProtobufTagImpl {
    public ErrorFactory(int tag) {
        super(tag);
    }
}
