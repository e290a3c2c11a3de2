package runtime;

import datatransport.Encoding;
import datatransport.Event;

/**
 * datatransport's Transport: sends events of one log source in one encoding through the runtime.
 */
public final class Transport {
    public final TransportRuntime runtime;
    public final String name;
    public final Encoding encoding;

    public Transport(TransportRuntime runtime, String name, Encoding encoding) {
        this.runtime = runtime;
        this.name = name;
        this.encoding = encoding;
    }

    public final void send(Event event) {
        runtime.schedule(this, event);
    }
}
