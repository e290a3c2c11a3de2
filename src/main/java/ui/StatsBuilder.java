package ui;

/**
 * Builder of ErrorStats: the values it copies.
 */
public final class StatsBuilder {
    public Object durationMs;
    public Object handledErrors;
    public Object partiallyHandledErrors;
    public Object unhandledErrors;
    public Object httpResponseCode;
}
