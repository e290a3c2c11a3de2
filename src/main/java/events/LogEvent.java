package events;

/**
 * An ML Kit log event: legacy tells whether it uses the legacy log source, toBytes encodes it
 * (encoding 0 JSON, otherwise protobuf).
 */
public abstract class LogEvent {
    public int legacy;

    public abstract byte[] toBytes(int encoding);
}
