/*
 * Binds and unbinds Android service connections. bindService first checks the package of an
 * explicitly named target and returns false, without binding, if that package's flags mark it
 * stopped. It then calls Context.bindService with fixed flags, using the executor overload when an
 * executor is given on API 29 or later.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import android.content.ServiceConnection;

import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

public final class ServiceConnectionTracker {
    public static final Object LOCK = new Object();
    public static volatile ServiceConnectionTracker instance = null;

    public void unbind(final Context context, final ServiceConnection connection) {
        try {
            // unbindService throws IllegalArgumentException for a connection that is not
            // registered. That and the other listed exceptions are swallowed, so unbinding twice
            // or after a failed bind does nothing.
            context.unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
        }
    }

    public boolean bindService(final Context context, final String name, final Intent intent, final ServiceConnection connection, final Executor executor) {
        ComponentName component = intent.getComponent();
        // Implicit intents have no component, so they skip the stopped check.
        if (component != null) {
            String packageName = component.getPackageName();
            // A package that is not installed is not treated as stopped, and binding goes ahead.
            try {
                boolean stopped = false;
                // 0x200000 is ApplicationInfo.FLAG_STOPPED
                if ((context.getPackageManager().getApplicationInfo(packageName, 0).flags & 2097152) != 0) {
                    stopped = true;
                }
                if (stopped) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        Executor boundExecutor = executor != null ? executor : null;
        int sdkInt = Build.VERSION.SDK_INT;
        // The executor overload exists only from API 29 and delivers callbacks on that executor;
        // otherwise the plain overload is used with the same flags.
        return (sdkInt >= 29 && boundExecutor != null) ? context.bindService(intent, 4225, boundExecutor, connection) : context.bindService(intent, connection, 4225);
    }
}
