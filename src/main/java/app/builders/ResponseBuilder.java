package app.builders;

/**
 * Builder of app.collections.ResponseConfig: the values it copies.
 */
public final class ResponseBuilder {
    public Object primaryConfig;
    public Object loadReason;
    public Object logConfig;
    public Object timeoutConfig;
    public Object batchConfig;
    public Object retryConfig;
    public Object errorStats;
}
