package app.res;

import java.util.WeakHashMap;

/**
 * ResourcesCompat's ColorStateList cache: per ResourceKey a SparseArray of CacheEntry by id, guarded
 * by lock; typedValue is each thread's scratch TypedValue.
 */
public abstract class ColorStateListCache {
    public static final Object lock = new Object();
    public static final WeakHashMap cache = new WeakHashMap(0);
    public static final ThreadLocal typedValue = new ThreadLocal();
}
