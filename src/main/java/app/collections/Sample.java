package app.collections;

/**
 * One timing sample of a TimerState: when it started and how long it took.
 */
public final class Sample {
    public final long startMs;
    public final long durationMs;

    public Sample(long startMs, long durationMs) {
        this.startMs = startMs;
        this.durationMs = durationMs;
    }
}
