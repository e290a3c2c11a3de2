/*
 * LRU cache of bitmaps keyed by strings, where capacity is measured in bytes because each entry's
 * size is its bitmap's byte count.
 */
package app.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapLruCache extends LruCache {
    public BitmapLruCache(int i) { super(i); }

    @Override // android.util.LruCache
    public final int sizeOf(Object obj, Object obj2) {
        // The casts and null checks make a non-String key, a non-Bitmap value or a null argument
        // throw instead of being sized.
        String str = (String) obj;
        Bitmap bitmap = (Bitmap) obj2;
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter(bitmap, "value");
        return bitmap.getByteCount();
    }
}
