package i0;

import java.io.Closeable;

/**
 * androidx.sqlite's SupportSQLiteDatabase: an open database handle.
 */
public interface b extends Closeable {
}
