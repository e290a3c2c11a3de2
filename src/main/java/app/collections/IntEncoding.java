package app.collections;

/**
 * Protobuf.IntEncoding: how an int field goes on the wire.
 */
public enum IntEncoding {
    DEFAULT,
    SIGNED,
    FIXED
}
