package provider;

import datatransport.Encoding;
import factory.TransportFactory;

/**
 * Provides the Firelog transport of the ML Kit log source: id 2 in JSON, id 3 in protobuf.
 */
public final class SwitchingProvider implements y3.a_2 {
    public final int id;
    public final TransportFactory factory;

    public SwitchingProvider(int id, TransportFactory factory) {
        this.id = id;
        this.factory = factory;
    }

    @Override
    public final Object get() {
        switch (id) {
            case 2:
                return factory.getTransport("FIREBASE_ML_SDK", new Encoding("json"));
            default:
                return factory.getTransport("FIREBASE_ML_SDK", new Encoding("proto"));
        }
    }
}
