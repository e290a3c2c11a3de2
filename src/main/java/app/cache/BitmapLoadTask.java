/*
 * Loads one bitmap off the calling thread. run fetches the url's bytes through the client, decodes
 * them at the given sample size and, if that works, stores the bitmap in the client's bitmapCache
 * under key. In every case it then posts the callback to the client's mainHandler.
 */
package app.cache;

import android.graphics.Bitmap;

import app.auth.DispatchTask;

import kotlin.jvm.functions.Function1;

import z3.Failure;

/** Fetches and decodes a bitmap in the background, caches it and hands it to the callback. */
public final class BitmapLoadTask implements Runnable {
        public final HttpCache client;
        public final String key;
        public final String url;
        public final int sampleSize;
        public final Function1 callback;

        public BitmapLoadTask(HttpCache client, String key, String url, int sampleSize, Function1 callback) {
            this.client = client;
            this.key = key;
            this.url = url;
            this.sampleSize = sampleSize;
            this.callback = callback;
        }

        @Override
        public final void run() {
            Object decoded;
            HttpCache httpCache = this.client;
            String url = this.url;
            int sampleSize = this.sampleSize;
            try {
                byte[] fetchBytes = httpCache.fetchBytes(url, false);
                decoded = HttpCache.decodeSampledBitmap(sampleSize, fetchBytes);
            } catch (Throwable th) {
                decoded = new z3.Failure(th);
            }
            // Any throwable from fetching or decoding becomes a z3.Failure, which turns into a
            // null bitmap here. The callback then gets null instead of the error, and nothing is
            // cached.
            Bitmap bitmap = (Bitmap) (decoded instanceof Failure ? null : decoded);
            if (bitmap != null) {
                httpCache.bitmapCache.put(this.key, bitmap);
            }
            httpCache.mainHandler.post(new DispatchTask(6, this.callback, bitmap));
        }
    }
