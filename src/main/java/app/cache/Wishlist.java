/*
 * Stores the list as a JSON array under "wishlist" and the pending flags as a JSON object of id to
 * boolean, both in the "alpha" preferences. toggle edits the list and the flags, and mergeRemote
 * rebuilds the list from server ids and then re-applies the flags. After either change,
 * ActionRunner(1) is posted to the main-looper handler.
 */
package app.cache;

import kotlin.jvm.functions.Function0;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.syvivel.app.MainActivity;

import app.auth.AuthApi;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Locally persisted, ordered list of wishlisted template ids. For signed-in users every toggle is also
 * recorded as a per-id pending flag under "wishlist.pending" and a background task is started.
 */
public final class Wishlist {

    public static final Wishlist INSTANCE = new Wishlist();

    /** Registered change listeners. */
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Registers a change listener. */
    public static a4.r_2 register(Function0 listener) { listeners.add(listener); return new a4.r_2(3, listener); }

    /** Shows the saved-to-wishlist message, at most three times in total. */
    public static void showWishlistHint(MainActivity act, boolean on) {
        Intrinsics.checkNotNullParameter(act, "act");
        if (!on) return;
        SharedPreferences prefs = act.getSharedPreferences("alpha", 0);
        // Example: a stored count of 2 is raised to 3 and the message shows. The next call reads 3
        // and returns, so at most three messages appear. A false flag returns before anything is
        // counted.
        int count = prefs.getInt("wishlist.hints", 0);
        if (count >= 3) return;
        act.getSharedPreferences("alpha", 0).edit().putInt("wishlist.hints", count + 1).apply();
        ExecutorService worker = AuthApi.executor;
        String msg = AuthApi.isSignedIn(act)
                ? "Saved to your Wishlist (My Templates)"
                : "Saved to your Wishlist — sign in to keep it on all your devices";
        MainActivity.showMessage(act, msg, 0, 6);
    }

    /** Ordered template ids (most recent first). */
    public final synchronized List load(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        try {
            // Any failure, such as unparsable text, yields Kotlin's EmptyList instead of throwing,
            // so callers cannot tell a broken store from an empty one.
            JSONArray arr = new JSONArray(ctx.getSharedPreferences("alpha", 0).getString("wishlist", "[]"));
            List result = new ArrayList();
            for (int i = 0; i < arr.length(); i++) result.add(arr.getString(i));
            return result;
        } catch (Throwable th) {
            return EmptyList.INSTANCE;
        }
    }

    /** Toggles membership and returns the new state. */
    public final boolean toggle(Context ctx, String id) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(id, "id");
        boolean nowAdded;
        synchronized (this) {
            // When this is INSTANCE, contains and load take this same reentrant monitor. The read,
            // the rewrite and the pending update then happen as one step relative to the other
            // synchronized methods.
            nowAdded = !contains(ctx, id);
            Iterable current = INSTANCE.load(ctx);
            ArrayList list = new ArrayList();
            // Every copy of id is filtered out, so a removal also clears duplicates. When adding,
            // a4.k_2.E combines a list holding id with this filtered list.
            for (Object element : current) {
                if (!Intrinsics.areEqual((String) element, id)) {
                    list.add(element);
                }
            }
            ArrayList next = list;
            INSTANCE.save(ctx, nowAdded ? a4.k_2.E(a4.l_2.i(id), next) : next);
            ExecutorService worker = AuthApi.executor;
            if (AuthApi.isSignedIn(ctx)) {
                LinkedHashMap pending = INSTANCE.loadPending(ctx);
                // Only the latest state per id is kept, so toggling an id on and then off leaves a
                // single false flag.
                pending.put(id, Boolean.valueOf(nowAdded));
                INSTANCE.savePending(ctx, pending);
            }
        }
        // This is posted only after the synchronized block ends, so it runs later on the main
        // thread rather than under this monitor.
        mainHandler.post(new ActionRunner(1));
        if (AuthApi.isSignedIn(ctx) && AuthApi.isSignedIn(ctx)) {
            AuthApi.executor.execute(new androidx.emoji2.text.s_2(2, ctx));
        }
        return nowAdded;
    }

    public final boolean contains(Context ctx, String id) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(id, "id");
        return load(ctx).contains(id);
    }

    /** Replaces the stored list with the given ids, re-applying the pending local changes on top. */
    public final void mergeRemote(Context ctx, JSONArray serverIds) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // A null array returns at once, leaving storage unchanged and posting nothing.
        if (serverIds == null) return;
        synchronized (this) {
            IntRange indices = RangesKt.until(0, serverIds.length());
            ArrayList ids = new ArrayList(a4.m_2.p(indices));
            Iterator it = indices.iterator();
            while (it.hasNext()) {
                ids.add(serverIds.optString(((IntIterator) it).nextInt()));
            }
            ArrayList nonBlank = new ArrayList();
            for (Object element : ids) {
                String value = (String) element;
                Intrinsics.checkNotNull(value);
                // Entries for which s4.f_2.k returns true are dropped before the flags are
                // applied.
                if (!s4.f_2.k(value)) {
                    nonBlank.add(element);
                }
            }
            ArrayList remote = a4.k_2.N(nonBlank);
            LinkedHashMap pending = INSTANCE.loadPending(ctx);
            // Flags override server data and are applied in stored order, and each wanted id is
            // moved to the front. For example, remote [a, b] with pending {b: false, c: true, d:
            // true} ends as [d, c, a].
            for (Map.Entry entry : (Set<Map.Entry>) pending.entrySet()) {
                String id = (String) entry.getKey();
                boolean want = ((Boolean) entry.getValue()).booleanValue();
                remote.remove(id);
                if (want) { remote.add(0, id); }
            }
            INSTANCE.save(ctx, remote);
        }
        mainHandler.post(new ActionRunner(1));
    }

    public final synchronized void save(Context ctx, ArrayList ids) {
        // apply() updates the in-memory preferences immediately and writes to disk in the
        // background, so a later load in this process sees the new list.
        ctx.getSharedPreferences("alpha", 0).edit().putString("wishlist", new JSONArray(a4.k_2.t(ids)).toString()).apply();
    }

    /** Per-id pending flags: true = should be in the wishlist, false = should be out. */
    public final synchronized LinkedHashMap<String, Boolean> loadPending(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        try {
            // Any failure, such as text that is not a JSON object or a value getBoolean rejects,
            // returns an empty map instead of the entries read so far.
            JSONObject obj = new JSONObject(ctx.getSharedPreferences("alpha", 0).getString("wishlist.pending", "{}"));
            LinkedHashMap result = new LinkedHashMap();
            Iterator<String> it = obj.keys();
            Intrinsics.checkNotNullExpressionValue(it, "keys(...)");
            while (it.hasNext()) {
                String k = it.next();
                result.put(k, Boolean.valueOf(obj.getBoolean(k)));
            }
            return result;
        } catch (Throwable th) {
            return new LinkedHashMap();
        }
    }

    public final synchronized void savePending(Context ctx, Map<String, Boolean> m) {
        // Unlike loadPending, this method does not swallow failures: the throwable is rethrown
        // unchanged through sneakyThrow.
        try {
            SharedPreferences prefs = ctx.getSharedPreferences("alpha", 0);
            JSONObject obj = new JSONObject();
            for (Map.Entry<String, Boolean> entry : m.entrySet()) { obj.put(entry.getKey(), entry.getValue().booleanValue()); }
            prefs.edit().putString("wishlist.pending", obj.toString()).apply();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /** Rethrows any throwable, checked ones included, without wrapping it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable pass without a throws clause. The
        // return type exists only so callers can write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
