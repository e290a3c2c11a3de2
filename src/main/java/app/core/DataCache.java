package app.core;

import app.cache.HttpCache;
import com.syvivel.app.App;

public abstract class DataCache {
    /**
     * Never returns null; throws when App.repo has not been set.
     */
    public static HttpCache getCache() {
        HttpCache httpCache = App.repo;
        if (httpCache != null) {
            return httpCache;
        }
        l4.h_2.h("repo");
        throw null;
    }
}
