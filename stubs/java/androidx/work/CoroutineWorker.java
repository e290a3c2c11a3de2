package androidx.work;

import android.content.Context;

/**
 * A stand-in for androidx.work's CoroutineWorker (WorkManager is served by Google's Maven
 * repository, not Maven Central). Only app.wishlist.WishlistSyncCoroutine names it, as the worker
 * whose step it runs, and nothing in the app schedules work, so it holds just what a worker is
 * made from.
 */
public abstract class CoroutineWorker {
    public final Context appContext;

    protected CoroutineWorker(Context appContext) {
        this.appContext = appContext;
    }
}
