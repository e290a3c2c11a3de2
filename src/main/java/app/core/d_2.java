package app.core;

/**
 * Protobuf.IntEncoding: how an int field goes on the wire.
 */
public enum d_2 {
    DEFAULT,
    SIGNED,
    FIXED
}
