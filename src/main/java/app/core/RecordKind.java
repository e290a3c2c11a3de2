package app.core;

/**
 * The type of a SettingsRecord field (an ML Kit telemetry value; only its type is used here).
 */
public interface RecordKind {
}
