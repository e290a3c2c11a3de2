/*
 * Immutable snapshot of seven values taken from a ResponseBuilder, each cast to its concrete type.
 */
package app.collections;

import app.builders.ResponseBuilder;

public final class ResponseConfig {
    public final PrimaryConfig primaryConfig;
    public final LoadReason loadReason;
    public final LogConfig logConfig;
    public final TimeoutConfig timeoutConfig;
    public final BatchConfig batchConfig;
    public final RetryConfig retryConfig;
    public final ErrorStats errorStats;

    /**
     * A builder value of the wrong type throws ClassCastException, while null values stay null,
     * since casts allow them.
     */
    public ResponseConfig(ResponseBuilder builder) {
        this.primaryConfig = (PrimaryConfig) builder.primaryConfig;
        this.loadReason = (LoadReason) builder.loadReason;
        this.logConfig = (LogConfig) builder.logConfig;
        this.timeoutConfig = (TimeoutConfig) builder.timeoutConfig;
        this.batchConfig = (BatchConfig) builder.batchConfig;
        this.retryConfig = (RetryConfig) builder.retryConfig;
        this.errorStats = (ErrorStats) builder.errorStats;
    }
}
