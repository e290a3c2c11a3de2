package app.collections;

/**
 * The event-stats record EventStatsEncoder writes: the log event key, how many events were seen and
 * their inference duration stats.
 */
public final class PageChangeListener {
    public final Object logEventKey;
    public final Object eventCount;
    public final Object inferenceDurationStats;

    public PageChangeListener(Object logEventKey, Object eventCount, Object inferenceDurationStats) {
        this.logEventKey = logEventKey;
        this.eventCount = eventCount;
        this.inferenceDurationStats = inferenceDurationStats;
    }
}
