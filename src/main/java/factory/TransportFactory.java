/*
 * Holds a runtime and a destination, and builds named transports on that runtime with a chosen
 * encoding.
 */
package factory;

import datatransport.Encoding;
import runtime.Transport;
import runtime.TransportRuntime;

/**
 * datatransport's TransportFactory: makes transports to one destination.
 */
public final class TransportFactory {
    public final TransportRuntime runtime;
    public final Object destination;

    public TransportFactory(TransportRuntime runtime, Object destination) {
        this.runtime = runtime;
        this.destination = destination;
    }

    /**
     * Each call builds a new Transport from the shared runtime and the given name and encoding.
     */
    public final Transport getTransport(String name, Encoding encoding) {
        return new Transport(runtime, name, encoding);
    }
}
