package app.collections;

/**
 * One of the ML Kit telemetry config records that ResponseConfig and SettingsSnapshot hold (only its
 * type is used here).
 */
public interface RetryConfig {
}
