package runtime;

import android.content.Context;
import factory.TransportFactory;
import java.util.ArrayList;
import java.util.List;

/**
 * datatransport's TransportRuntime: takes the events transports send. Uploading is the job of a
 * backend registered for the destination; this app registers none, so events only wait here.
 */
public final class TransportRuntime {
    public static volatile TransportRuntime instance;
    public final Context context;
    public final List pendingEvents = new ArrayList();

    public TransportRuntime(Context context) {
        this.context = context;
    }

    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (TransportRuntime.class) {
                if (instance == null) {
                    instance = new TransportRuntime(context.getApplicationContext());
                }
            }
        }
    }

    public static TransportRuntime getInstance() {
        TransportRuntime runtime = instance;
        if (runtime == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return runtime;
    }

    public final TransportFactory newFactory(Object destination) {
        return new TransportFactory(this, destination);
    }

    public final synchronized void schedule(Transport transport, datatransport.Event event) {
        pendingEvents.add(event);
    }
}
