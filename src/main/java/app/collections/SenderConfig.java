package app.collections;

/**
 * How PayloadSender encodes events: 0 JSON, otherwise protobuf.
 */
public final class SenderConfig {
    public final int encoding;

    public SenderConfig(int encoding) {
        this.encoding = encoding;
    }
}
