/*
 * A TraceSink whose close, flush, recordLong and recordSize do nothing; INSTANCE is a shared
 * instance with a fixed tag.
 */
package app.core;

public final class NoOpTrace extends TraceSink {
    public static final NoOpTrace INSTANCE = new NoOpTrace("unusedTag");

    public NoOpTrace(String tag) {
        super(tag);
    }

    @Override
    public final void close() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void recordLong(long value) {
    }

    @Override
    public final void recordSize(long value) {
    }
}
