package app.core;

/**
 * A named trace that records values; close ends it and flush writes what it holds.
 */
public abstract class TraceSink {
    public final String tag;

    public TraceSink(String tag) {
        this.tag = tag;
    }

    public abstract void close();

    public abstract void flush();

    public abstract void recordLong(long value);

    public abstract void recordSize(long value);
}
