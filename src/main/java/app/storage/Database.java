/*
 * Closeable database handle exposing a writable i0.b and a write-ahead logging switch.
 */
package app.storage;

import java.io.Closeable;

public interface Database extends Closeable {
    i0.b getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
