/*
 * Plain mutable holder: every field is public, starts as null and is set directly by callers with
 * no checks; the boxed sessionId and maxRetries can stay null where primitives could not.
 */
package app.collections;

/**
 * Builder of SettingsSnapshot: the values it copies.
 */
public final class SettingsBuilder {
    public PrimaryConfig primaryConfig;
    public SecondaryConfig secondaryConfig;
    public RetryConfig retryConfig;
    public TimeoutConfig timeoutConfig;
    public BatchConfig batchConfig;
    public ReadyListener logConfig;
    public NetworkConfig networkConfig;
    public StorageConfig storageConfig;
    public Long sessionId;
    public Integer maxRetries;
}
