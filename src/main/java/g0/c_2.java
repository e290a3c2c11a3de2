/*
 * Immutable bundle of what is needed to open a SQLite database: the context, file name, lifecycle
 * callback, and two flags for where the file lives and how recovery behaves.
 */
package g0;

import android.content.Context;
import app.storage.DbCallback;

/**
 * androidx.sqlite's SupportSQLiteOpenHelper.Configuration: what a database opener needs.
 */
public final class c_2 {
    public final Context context;
    /**
     * androidx treats a null name as an in-memory database.
     */
    public final String name;
    public final DbCallback callback;
    public final boolean useNoBackupDirectory;
    /**
     * Lets the opener drop data when it recovers a database that cannot be opened.
     */
    public final boolean allowDataLossOnRecovery;

    public c_2(Context context, String name, DbCallback callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
        this.context = context;
        this.name = name;
        this.callback = callback;
        this.useNoBackupDirectory = useNoBackupDirectory;
        this.allowDataLossOnRecovery = allowDataLossOnRecovery;
    }
}
