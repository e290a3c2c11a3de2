/*
 * Does its work inside run and posts the outcome to the callback through a CallbackTask on a main
 * handler. Each branch catches any Throwable and posts a z3.Failure in its place, so the callback
 * is posted whether the work succeeds or fails. The flags branch also replaces QrFreeCache.freeIds
 * and the copy saved in shared preferences.
 */
package app.auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import app.cache.QrFreeCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.n7;

/**
 * Mode 0 refreshes the account; any other mode fetches the ids of the templates
 * that may be used without the QR code and stores them.
 */
public final class FlagsTask implements Runnable {
    /**
     * 0 selects the account refresh, and any other value selects the flags fetch.
     */
    public final int mode;
    public final Context context;
    public final Function1 callback;

    public FlagsTask(Context context2, Function1 resultCallback, int i) {
        this.mode = i;
        this.context = context2;
        this.callback = resultCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String id;
        Object result;
        switch (this.mode) {
            case 0: {
                Context context2 = this.context;
                Function1 resultCallback = this.callback;
                ExecutorService executor = AuthApi.executor;
                try {
                    // The refreshed value, or the caught failure, is passed unchanged to a
                    // CallbackTask with mode 1.
                    result = AuthApi.refreshAccount(context2);
                } catch (Throwable th) {
                    result = new z3.Failure(th);
                }
                AuthApi.mainHandler.post(new CallbackTask(resultCallback, result, 1));
                return;
            }
            default: {
                Context context2 = this.context;
                Function1 resultCallback = this.callback;
                try {
                    ExecutorService executor = AuthApi.executor;
                    Intrinsics.checkNotNullParameter(context2, "ctx");
                    // A response without a qr_free array is treated as empty. The free set below
                    // then becomes empty, replacing the old one.
                    JSONArray optJSONArray = AuthApi.sendRequest(context2, "GET", "api/flags", null, false).optJSONArray("qr_free");
                    if (optJSONArray == null) {
                        optJSONArray = new JSONArray();
                    }
                    p4.a_2 until = n7.d(0, optJSONArray.length());
                    ArrayList arrayList = new ArrayList();
                    Iterator iterator = until.iterator();
                    while (((p4.b) iterator).e) {
                        int nextInt = ((p4.b) iterator).nextInt();
                        // optJSONObject returns null for entries that are not objects, which sends
                        // them to the string path below.
                        JSONObject optJSONObject = optJSONArray.optJSONObject(nextInt);
                        // Entries are either objects with an "id" or plain strings.
                        if (optJSONObject != null) {
                            String optString = optJSONObject.optString("id");
                            if (optString != null && !s4.f_2.k(optString)) {
                                id = optString;
                            } else {
                                id = null;
                            }
                        } else {
                            id = null;
                        }
                        if (id == null) {
                            // Falls back to the entry's string form. Strings rejected by s4.f_2.k
                            // are dropped, and so are strings beginning with "{", the text form of
                            // an object entry that had no usable id.
                            id = optJSONArray.optString(nextInt);
                            Intrinsics.checkNotNull(id);
                            if (s4.f_2.k(id) || id.startsWith("{")) {
                                id = null;
                            }
                        }
                        if (id != null) {
                            arrayList.add(id);
                        }
                    }
                    // The collected ids become the Set that replaces the in-memory one, and the
                    // same Set is saved as a JSON array under "qr_free". apply writes the
                    // preferences in the background, so the saved copy can lag behind the
                    // in-memory set for a moment.
                    Set set = a4.k_2.P(arrayList);
                    QrFreeCache.freeIds = set;
                    context2.getSharedPreferences("alpha", 0).edit().putString("qr_free", new JSONArray(a4.k_2.M(set)).toString()).apply();
                    result = Unit.INSTANCE;
                } catch (Throwable th2) {
                    result = new z3.Failure(th2);
                }
                // This branch posts through QrFreeCache's handler, not AuthApi's.
                QrFreeCache.mainHandler.post(new CallbackTask(resultCallback, result, 2));
                return;
            }
        }
    }
}
