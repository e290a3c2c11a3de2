/*
 * Holds values copied once from a StatsBuilder: a duration, three error lists and an HTTP response
 * code.
 */
package app.collections;

import ui.StatsBuilder;

public final class ErrorStats {

    public final Long durationMs;

    public final ImmutableObjectList handledErrors;

    public final ImmutableObjectList partiallyHandledErrors;

    public final ImmutableObjectList unhandledErrors;

    public final Integer httpResponseCode;

    /**
     * Each builder field is cast to its boxed type, so nulls are kept and a wrongly typed value
     * throws ClassCastException here.
     */
    public ErrorStats(StatsBuilder builder) {
        this.durationMs = (Long) builder.durationMs;
        this.handledErrors = (ImmutableObjectList) builder.handledErrors;
        this.partiallyHandledErrors = (ImmutableObjectList) builder.partiallyHandledErrors;
        this.unhandledErrors = (ImmutableObjectList) builder.unhandledErrors;
        this.httpResponseCode = (Integer) builder.httpResponseCode;
    }
}
