/*
 * Runnable whose seven Object fields mean different things for each kind, so each case casts them
 * back in its own order. Kind 0 analyses one clip for a slot, reusing or filling the clip cache in
 * SlotManager.order. It always posts a UiTaskRunnable carrying either the picks or the caught
 * error. Kind 1 requests a template price for a slug and posts a kind 2 task to
 * PurchaseSheet.mainHandler with the reply or a z3.Failure. Kind 2 shows that reply in the
 * purchase sheet.
 */
package app.analysis;

import kotlin.jvm.internal.Ref;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivel.app.MainActivity;

import app.cache.TaskRunnable;
import app.cache.UiTaskRunnable;
import app.auth.ActionHandler;
import app.auth.AuthApi;
import app.media.MediaItem;
import app.ui.PurchaseSheet;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class PriceLookupTask implements Runnable {
    public final int kind;
    public final Object host;
    public final Object label;
    public final Object input;
    public final Object output;
    public final Object view;
    public final Object layout;
    public final Object holder;

    /**
     * General constructor. Its parameter order differs from the order the fields are declared in,
     * and kind 1 relies on that order when it builds its kind 2 follow-up.
     */
    public PriceLookupTask(Object host, Object input, Object output, Object view, Object layout, Object label, Object holder, int kind) {
        this.kind = kind;
        this.host = host;
        this.input = input;
        this.output = output;
        this.view = view;
        this.layout = layout;
        this.label = label;
        this.holder = holder;
    }

    /**
     * Kind 1 constructor. The slug is kept in label and the flag in input, matching the casts in
     * case 1.
     */
    public PriceLookupTask(MainActivity mainActivity, String slug, Ref.BooleanRef flag, Ref.ObjectRef ref, TextView textView, LinearLayout linearLayout, Ref.ObjectRef ref2) {
        this.kind = 1;
        this.host = mainActivity;
        this.label = slug;
        this.input = flag;
        this.output = ref;
        this.view = textView;
        this.layout = linearLayout;
        this.holder = ref2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                SlotManager slotManager = (SlotManager) this.host;
                CurveModel clipParams = (CurveModel) this.input;
                JSONObject jSONObject = (JSONObject) this.output;
                MediaItem mediaItem = (MediaItem) this.view;
                AtomicBoolean atomicBoolean = (AtomicBoolean) this.layout;
                String str = (String) this.label;
                TrackState trackState = (TrackState) this.holder;
                // Start time for the elapsed-milliseconds figure in the log line.
                long currentTimeMillis = System.currentTimeMillis();
                // ref receives any Throwable. ref2 starts as a4.t_2.c and is replaced by the picks
                // only on success, so a failed run posts that initial value.
                Ref.ObjectRef ref = new Ref.ObjectRef();
                Ref.ObjectRef ref2 = new Ref.ObjectRef();
                ref2.element = a4.t_2.c;
                try {
                    androidx.emoji2.text.r_2 config = SlotManager.sharedInstance;
                    if (config == null) {
                        // first load: mark the slot ready, then load the shared config
                        slotManager.mainHandler.post(new PickTask(slotManager, str, 1));
                        config = ClipAnalyzer.loadModels();
                        slotManager.mainHandler.post(new androidx.emoji2.text.s_2(7, slotManager));
                    }
                    LinkedHashMap linkedHashMap = slotManager.order;
                    CacheEntry cacheEntry;
                    // The map is locked only for this lookup and, later, for the store. The
                    // analysis itself runs without holding the lock.
                    synchronized (linkedHashMap) {
                        cacheEntry = (CacheEntry) slotManager.order.get(mediaItem.uriString);
                    }
                    List list;
                    if (cacheEntry == null) {
                        Ref.BooleanRef flag = new Ref.BooleanRef();
                        Context context = slotManager.context;
                        Uri uri = mediaItem.uri;
                        long durationMicros = mediaItem.durationMicros;
                        // cancelCheck wraps the AtomicBoolean. After analyzeClip returns, the same
                        // flag is checked again, and a set flag aborts with PoseCancelledException
                        // before anything is cached.
                        TaskRunnable cancelCheck = new TaskRunnable(1, atomicBoolean, slotManager);
                        ActionHandler slotHandle = new ActionHandler(slotManager, str, trackState, 3);
                        SeriesData seriesData = ClipAnalyzer.analyzeClip(context, uri, durationMicros, cancelCheck, slotHandle, new LoadConfig(flag, slotManager, clipParams, jSONObject, config, str, trackState));
                        if (atomicBoolean.get()) {
                            throw new PoseCancelledException();
                        }
                        PoseMetrics.computeFeatures(seriesData);
                        HashMap scores = MomentAnalyzer.computeScores(seriesData, (ClassifierModel) config.e, (RecipeConfig) config.d);
                        synchronized (linkedHashMap) {
                            // Removing before putting moves the key to the end of the
                            // LinkedHashMap's insertion order. A plain put on an existing key
                            // would keep its old position.
                            slotManager.order.remove(mediaItem.uriString);
                            slotManager.order.put(mediaItem.uriString, new CacheEntry(seriesData, scores));
                            // keep at most four analysed clips, dropping the oldest
                            while (slotManager.order.size() > 4) {
                                LinkedHashMap cache = slotManager.order;
                                Set keySet = cache.keySet();
                                cache.remove(a4.k_2.v(keySet));
                            }
                        }
                        // Clips with a sampleRate below 3 are still cached but yield a4.t_2.c
                        // instead of picks.
                        list = seriesData.sampleRate >= 3 ? MomentAnalyzer.buildMoments(seriesData, clipParams, jSONObject, (RecipeConfig) config.d, (ClassifierModel) config.e, scores) : a4.t_2.c;
                    } else {
                        // On a cache hit only buildMoments reruns, using the cached series and
                        // scores. Because it still receives clipParams and the settings JSON,
                        // changes to those still change the picks.
                        list = MomentAnalyzer.buildMoments(cacheEntry.state, clipParams, jSONObject, (RecipeConfig) config.d, (ClassifierModel) config.e, cacheEntry.map);
                    }
                    ref2.element = list;
                    Log.i("AlphaAutoTrim", "slot " + str + ": " + list.size() + " picks in " + (System.currentTimeMillis() - currentTimeMillis) + " ms (" + ((int) mediaItem.getDurationSeconds()) + " s clip)");
                } catch (Throwable th) {
                    ref.element = th;
                }
                // Posted on success and on failure alike, with both refs handed to UiTaskRunnable.
                slotManager.mainHandler.post(new UiTaskRunnable(ref, slotManager, str, trackState, ref2));
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) this.host;
                String str2 = (String) this.label;
                Ref.BooleanRef flag2 = (Ref.BooleanRef) this.input;
                Ref.ObjectRef ref3 = (Ref.ObjectRef) this.output;
                TextView textView = (TextView) this.view;
                LinearLayout linearLayout = (LinearLayout) this.layout;
                Ref.ObjectRef ref4 = (Ref.ObjectRef) this.holder;
                Object result;
                // Any failure is wrapped in z3.Failure, so the display step can tell it apart from a
                // reply.
                try {
                    // The slug is URL-encoded before it is appended to the query string.
                    result = AuthApi.authorizedRequest(mainActivity, "GET", "api/price?slug=" + Uri.encode(str2), null);
                } catch (Throwable th) {
                    result = new z3.Failure(th);
                }
                // The arguments map onto the general constructor as case 2 reads them back: flag
                // to host, result to input, activity to label.
                PurchaseSheet.mainHandler.post(new PriceLookupTask(flag2, result, ref3, textView, linearLayout, mainActivity, ref4, 2));
                return;
            default:
                Ref.BooleanRef flag3 = (Ref.BooleanRef) this.host;
                Object result2 = this.input;
                Ref.ObjectRef ref5 = (Ref.ObjectRef) this.output;
                TextView textView2 = (TextView) this.view;
                LinearLayout linearLayout2 = (LinearLayout) this.layout;
                MainActivity mainActivity2 = (MainActivity) this.label;
                Ref.ObjectRef ref6 = (Ref.ObjectRef) this.holder;
                // When the flag is set, the reply is dropped and nothing is shown.
                if (!flag3.element) {
                    // A z3.Failure becomes null here, so request errors take the
                    // connection-message branch.
                    JSONObject jSONObject2 = (JSONObject) (result2 instanceof z3.Failure ? null : result2);
                    if (jSONObject2 == null) {
                        PurchaseSheet.showStatus(textView2, "Couldn't reach Alpha. Check your connection and try again.", true);
                    } else if (!jSONObject2.optBoolean("available", false)) {
                        PurchaseSheet.showStatus(textView2, "This template isn't on sale right now.", true);
                    } else {
                        // The reply is kept in ref5 only when it is shown as a price breakdown.
                        ref5.element = jSONObject2;
                        PurchaseSheet.updatePriceBreakdown(linearLayout2, mainActivity2, ref6, jSONObject2);
                    }
                }
                return;
        }
    }
}
