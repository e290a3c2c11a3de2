/*
 * Answers whether an id appears in the "qr_free" JSON array kept in the "alpha" shared
 * preferences. The first call parses that array into the static freeIds set, and later calls only
 * check the set. Changes to the stored preference are therefore not seen once the set is loaded.
 */
package app.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Result;
import kotlin.collections.EmptySet;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

import org.json.JSONArray;

import app.auth.NamedThreadFactory;
import kotlin.ranges.RangesKt;

/**
 * Ids stored under "qr_free", read once and then kept in memory.
 */
public final class QrFreeCache {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final ExecutorService ioExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(1));
    public static volatile Set freeIds;

    /** Whether the id is in the stored "qr_free" list; an unreadable list counts as empty. */
    public static boolean isFree(Context ctx, String id) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(id, "id");
        // freeIds is volatile and read once into a local. Two threads that both find it null will
        // each parse, and each assigns its own result.
        Set set = freeIds;
        if (set == null) {
            Object result;
            try {
                JSONArray arr = new JSONArray(ctx.getSharedPreferences("alpha", 0).getString("qr_free", "[]"));
                IntRange indices = RangesKt.until(0, arr.length());
                ArrayList ids = new ArrayList(a4.m_2.p(indices));
                Iterator it = indices.iterator();
                while (it.hasNext()) {
                    ids.add(arr.getString(((IntIterator) it).nextInt()));
                }
                result = a4.k_2.P(ids);
            } catch (Throwable th) {
                result = new Result.Failure(th);
            }
            // A failure, for example stored text that is not a JSON array, caches EmptySet. After
            // that, isFree returns false for every id and the preference is not read again.
            set = (Set) (result instanceof Result.Failure ? EmptySet.INSTANCE : result);
            freeIds = set;
        }
        return set.contains(id);
    }
}
