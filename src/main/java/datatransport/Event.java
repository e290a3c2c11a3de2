package datatransport;

/**
 * datatransport's Event: an encoded payload and its priority.
 */
public final class Event {
    public final byte[] payload;
    public final Priority priority;

    public Event(byte[] payload, Priority priority) {
        this.payload = payload;
        this.priority = priority;
    }
}
