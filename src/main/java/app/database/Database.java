package app.database;

import android.database.Cursor;
import app.storage.DbCallback;

/**
 * Room's RoomDatabase as CursorCompat uses it: runs a query and returns its cursor.
 */
public interface Database {
    Cursor query(DbCallback query);
}
