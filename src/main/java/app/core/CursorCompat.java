/*
 * Runs a query through Database and can replace a windowed result with an in-memory MatrixCursor.
 * The copy happens only when the cursor's current window holds fewer rows than the whole result;
 * the copy then gets every row and the original is closed. A result that is not windowed, or that
 * fits in one window, comes back as it was, still open and owned by the caller.
 */
package app.core;

import android.database.AbstractWindowedCursor;
import android.database.Cursor;
import android.database.MatrixCursor;
import app.database.Database;
import app.storage.DbCallback;

public abstract class CursorCompat
{
    public static Cursor queryNonWindowed(Database db, DbCallback query) {
        Cursor c = db.query(query);
        if (!(c instanceof AbstractWindowedCursor)) {
            return c;
        }
        AbstractWindowedCursor dbCursor = (AbstractWindowedCursor) c;
        int rowsInCursor = dbCursor.getCount();
        // With no window yet, the full count stands in, so the cursor counts as fitting. Example:
        // 500 rows with a 200-row window are copied, while 200 rows in a 200-row window return c
        // as is.
        int rowsInCursorWindow =
                dbCursor.hasWindow() ? dbCursor.getWindow().getNumRows() : rowsInCursor;
        if (rowsInCursorWindow >= rowsInCursor) {
            return c;
        }
        MatrixCursor nonWindowedCursor = null;
        try {
            nonWindowedCursor =
                    new MatrixCursor(dbCursor.getColumnNames(), dbCursor.getCount());
            while (dbCursor.moveToNext()) {
                Object[] newRow = new Object[dbCursor.getColumnCount()];
                for (int i = 0; i < dbCursor.getColumnCount(); i++) {
                    // Each cell is read by its reported type, so longs, doubles, strings and byte
                    // arrays keep their kind. Any other type aborts with IllegalStateException,
                    // and the finally block still closes dbCursor.
                    switch (dbCursor.getType(i)) {
                        case Cursor.FIELD_TYPE_NULL:
                            newRow[i] = null;
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            newRow[i] = dbCursor.getLong(i);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            newRow[i] = dbCursor.getDouble(i);
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            newRow[i] = dbCursor.getString(i);
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            newRow[i] = dbCursor.getBlob(i);
                            break;
                        default:
                            throw new IllegalStateException();
                    }
                }
                nonWindowedCursor.addRow(newRow);
            }
            return nonWindowedCursor;
        } finally {
            // Closes the source on success and on failure; after a copy the caller owns only the
            // MatrixCursor.
            dbCursor.close();
        }
    }
}
