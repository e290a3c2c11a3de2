package androidx.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import java.util.concurrent.Executor;

/** R8's API outline for the executor overload of bindService (API 29); not androidx.lifecycle. */
public final class ServiceBindings {
    /** The same flags as the plain bindService path in ServiceConnectionTracker (4225). */
    private static final int FLAGS = 4225;

    private ServiceBindings() {
    }

    public static boolean bindService(Context context, Intent intent, Executor executor, ServiceConnection connection) {
        return context.bindService(intent, FLAGS, executor, connection);
    }
}
