package app.collections;

/**
 * ML Kit's remote config store: loadConfig reads the config (the cached copy when asked), timing the
 * load with request; eventLogger logs that timing.
 */
public abstract class ConfigStore {
    public androidx.lifecycle.c0 eventLogger;

    public abstract Object loadConfig(TimerState request, boolean cached);
}
