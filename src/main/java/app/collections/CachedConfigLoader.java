/*
 * Runnable that loads a cached config through its owner store and reports the outcome to a task
 * source. A load that returns null still counts as success, so the callback gets a null result. A
 * RuntimeException goes to the callback instead. Either way, the request's stop is recorded and
 * the request is passed to the owner's event logger.
 */
package app.collections;

import android.util.Log;
import tasks.TaskSource;

public final class CachedConfigLoader implements Runnable {
    public final ConfigStore owner;

    public final TimerState request;

    public final TaskSource callback;

    public CachedConfigLoader(ConfigStore owner, TimerState request, TaskSource callback) {
        this.owner = owner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        TimerState request = this.request;
        TaskSource callback = this.callback;
        ConfigStore owner = this.owner;
        androidx.lifecycle.c0 eventLogger = owner.eventLogger;

        try {
            // A null return is only logged as a warning and is not treated as a failure.
            if (owner.loadConfig(request, true) == null) {
                Log.w("MLKit RemoteConfigRestC", "Cached remote config was null!");
            } else {
                Log.d("MLKit RemoteConfigRestC", "Loaded cached remote config.");
            }
            callback.setResult(null);
        } catch (RuntimeException e) {
            Log.e("MLKit RemoteConfigRestC", "Load failed", e);
            callback.setException(e);
        } finally {
            // This finally block also runs for throwables that are not RuntimeException, which
            // leave the callback uncompleted.
            request.recordStop();
            eventLogger.r(LoadReason.REMOTE_CONFIG_LOAD, request);
        }
    }
}
