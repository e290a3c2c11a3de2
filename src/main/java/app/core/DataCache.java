/*
 * Returns the HttpCache stored in App.repo, or throws Kotlin's uninitialized-property exception
 * when it has not been set.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import app.cache.HttpCache;
import com.syvivel.app.App;

public abstract class DataCache {
    public static HttpCache getCache() {
        HttpCache httpCache = App.repo;
        if (httpCache != null) {
            return httpCache;
        }
        Intrinsics.throwUninitializedPropertyAccessException("repo");
        throw null;
    }
}
