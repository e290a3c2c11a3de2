package com.syvivel.app;

import android.app.Application;

import app.cache.HttpCache;

/**
 * The Application named in the manifest. It creates the one HttpCache of the process (disk and
 * memory cache, network pool) that DataCache.getCache() hands out; repo, cache and dataCache are
 * the names its callers read it by.
 */
public final class App extends Application {
    public static HttpCache repo;
    public static HttpCache cache;
    public static HttpCache dataCache;

    @Override
    public void onCreate() {
        super.onCreate();
        HttpCache httpCache = new HttpCache(this);
        repo = httpCache;
        cache = httpCache;
        dataCache = httpCache;
    }
}
