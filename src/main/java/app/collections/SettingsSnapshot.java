/*
 * Captures the ten fields of a SettingsBuilder into final fields in one constructor call.
 * Reassigning a builder field afterwards does not change an existing snapshot, though the objects
 * the fields refer to are shared, not copied.
 */
package app.collections;

public final class SettingsSnapshot {

    public final PrimaryConfig primaryConfig;
    public final SecondaryConfig secondaryConfig;
    public final RetryConfig retryConfig;
    public final TimeoutConfig timeoutConfig;
    public final BatchConfig batchConfig;
    public final ReadyListener logConfig;
    public final NetworkConfig networkConfig;
    public final StorageConfig storageConfig;
    /**
     * These are boxed types, so they are null whenever the builder's fields are; nothing here
     * checks for null.
     */
    public final Long sessionId;
    public final Integer maxRetries;

    public SettingsSnapshot(SettingsBuilder builder) {
        this.primaryConfig = builder.primaryConfig;
        this.secondaryConfig = builder.secondaryConfig;
        this.retryConfig = builder.retryConfig;
        this.timeoutConfig = builder.timeoutConfig;
        this.batchConfig = builder.batchConfig;
        this.logConfig = builder.logConfig;
        this.networkConfig = builder.networkConfig;
        this.storageConfig = builder.storageConfig;
        this.sessionId = builder.sessionId;
        this.maxRetries = builder.maxRetries;
    }
}
