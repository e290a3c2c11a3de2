/*
 * Schedules per-slot analysis jobs one at a time on a single-thread executor. prioritize and
 * playNext order a queue of slot ids. playNext checks each id against the data model, builds a
 * CurveModel from the slot's timing and markers, and hands it to PriceLookupTask with a cancel
 * flag kept in currentTask. applyResults records the outcome on the slot's TrackState, and
 * listeners hear of each change.
 */
package app.analysis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.syvivel.app.MainActivity;

import app.auth.NamedThreadFactory;
import app.cache.SlotState;
import app.cache.TimelineItem;
import kotlin.jvm.functions.Function1;
import app.media.MediaItem;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class SlotManager {
   public static final Object lock = new Object();
   public static volatile androidx.emoji2.text.r_2 sharedInstance;
   public final app.cache.SlotManager data;
   public final Handler mainHandler;
   public boolean disabled;
   public final ExecutorService executor;
   public final HashMap slots;
   public final ArrayList queue;
   public final ArrayList listeners;
   public final LinkedHashMap order;
   public int maxPending;
   public int pendingCount;
   public boolean running;
   public boolean paused;
   public boolean ready;
   public Pair currentTask;
   public final Context context;

   public SlotManager(MainActivity context, app.cache.SlotManager data) {
      super();
      this.context = context;
      this.data = data;
      this.mainHandler = new Handler(Looper.getMainLooper());
      this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(5));
      this.slots = new HashMap();
      this.queue = new ArrayList();
      this.listeners = new ArrayList();
      this.order = new LinkedHashMap();
   }

   /**
    * Moves a slot that is neither DONE nor RUNNING to the queue front; with cascade, each other
    * unlocked IDLE slot not yet queued is appended. Example: queue [b, a] and prioritize(a, false)
    * gives [a, b]. Unknown slots are ignored, and so is every call while paused.
    */
   public final void prioritize(String slotId, boolean cascade) {
      TrackState state = (TrackState)this.slots.get(slotId);
      if (state != null && !this.paused) {
         if (state.status != LoadStatus.DONE && state.status != LoadStatus.RUNNING) {
            this.queue.remove(slotId);
            this.queue.add(0, slotId);
            if (cascade) {
               for (Object item : this.slots.entrySet()) {
                  Map.Entry k = (Map.Entry)item;
                  String id = (String)k.getKey();
                  TrackState s = (TrackState)k.getValue();
                  if (!Objects.equals(id, slotId) && !s.locked && s.status == LoadStatus.IDLE && !this.queue.contains(id)) {
                     this.queue.add(id);
                  }
               }
            }

            this.playNext();
         }
      }
   }

   /**
    * Allows background work whenever sharedInstance is set or no ConnectivityManager is available.
    */
   public final boolean isBackgroundAllowed() {
      if (sharedInstance != null) {
         return true;
      } else {
         ConnectivityManager manager = this.context.getSystemService(ConnectivityManager.class);
         if (manager == null) {
            return true;
         } else {
            int status = manager.getRestrictBackgroundStatus();
            // 3: data saver restricts background traffic for this app.
            return status != 3;
         }
      }
   }

   public final void notifyListeners(String slotId) {
      if (!this.disabled) {
         // Iterates a copy so a listener may add or remove listeners without disturbing the loop;
         // a null id is sent when the queue runs dry.
         Iterable snapshot = CollectionsKt.toList(this.listeners);

         for (Object listener : snapshot) {
            ((Function1)listener).invoke(slotId);
         }
      }
   }

   public final void removeSlot(String slotId) {
      this.queue.remove(slotId);
      // A running task for this slot is told to stop through its shared flag; listeners are not
      // notified here.
      if (this.currentTask != null && Objects.equals(this.currentTask.getFirst(), slotId)) {
         ((AtomicBoolean)this.currentTask.getSecond()).set(true);
      }

      this.slots.remove(slotId);
   }

   public final void dismissSlot(String slotId) {
      TrackState state = (TrackState)this.slots.get(slotId);
      if (state != null) {
         // A locked slot is skipped by cascade in prioritize and is not trimmed by applyResults; a
         // job already running for it is not cancelled here.
         state.locked = true;
         if (state.status == LoadStatus.IDLE) {
            this.queue.remove(slotId);
         }

         this.notifyListeners(slotId);
      }
   }

   public final void playNext() {
      // Does nothing while running is set, when paused or when disabled, so a second job is not
      // started from here.
      if (!this.running && !this.paused && !this.disabled) {
         String slotId;
         if (!this.queue.isEmpty()) {
            slotId = (String)this.queue.remove(0);
         } else {
            slotId = null;
         }

         if (slotId == null) {
            this.notifyListeners(null);
            return;
         }

         TrackState state = (TrackState)this.slots.get(slotId);
         SlotState ss = (SlotState)this.data.slotStates.get(slotId);
         TimelineItem sl = this.data.findSlot(slotId);
         // Stale entries are dropped and the next id is tried: the slot, its slot state or its
         // timeline item is gone, or its media no longer matches state.mid. Each call removes one
         // id, so the recursion ends once the queue empties.
         if (state == null || ss == null || !Objects.equals(ss.item.uriString, state.mid) || sl == null) {
            this.playNext();
            return;
         }

         this.running = true;
         state.status = LoadStatus.RUNNING;
         // The flag is shared with PriceLookupTask through currentTask and is set by removeSlot to
         // cancel.
         AtomicBoolean epoch = new AtomicBoolean(false);
         this.currentTask = new Pair(slotId, epoch);
         MediaItem mediaUri = ss.item;
         double[] markers = this.data.template.samples;
         List inRange = new ArrayList();

         for (double p : markers) {
            // Keeps markers from the slot start to its position, with a 0.001 tolerance at both
            // ends.
            if (p >= sl.timeSeconds - 0.001 && p <= sl.position + 0.001) {
               inRange.add(p);
            }
         }

         // Marker times relative to the slot start, rounded to milliseconds.
         ArrayList reals = new ArrayList(CollectionsKt.collectionSizeOrDefault(inRange, 10));

         for (Object item : inRange) {
            double it = ((Number)item).doubleValue();
            // Example: marker 12.3456 with the slot starting at 10.0 gives 2345.6, rounded to
            // 2346, so 2.346.
            reals.add(Math.round((it - sl.timeSeconds) * 1000) / 1000.0);
         }

         // When speed is null the speed curve must exist, since CurveModel then requires xs and
         // ys.
         CurveModel mp = new CurveModel(
            sl.totalLength,
            sl.speed,
            sl.speedCurve != null ? sl.speedCurve.xs : null,
            sl.speedCurve != null ? sl.speedCurve.ys : null,
            reals,
            sl.envelope.centerX,
            sl.envelope.centerY
         );
         JSONObject ctl;
         if (sl.extras == null) {
            ctl = new JSONObject();
         } else {
            ctl = sl.extras;
         }

         // Listeners are told before the task is queued, so they already see the slot as RUNNING.
         this.notifyListeners(slotId);
         this.executor.execute(new PriceLookupTask(this, mp, ctl, mediaUri, epoch, slotId, state, 0));
      }
   }

   public final void applyResults(String slotId, TrackState state, List results, boolean sampled) {
      SlotState ss = (SlotState)this.data.slotStates.get(slotId);
      // Results for a slot whose media changed since the job began are discarded.
      if (ss != null && Objects.equals(ss.item.uriString, state.mid)) {
         List finite = new ArrayList();

         for (Object element : results) {
            ReasonedScore it = (ReasonedScore)element;
            // Drops results whose score or weight is NaN or infinite, then keeps the first three
            // in their given order.
            if (!Double.isInfinite(it.score) && !Double.isNaN(it.score) && !Double.isInfinite(it.weight) && !Double.isNaN(it.weight)) {
               finite.add(element);
            }
         }

         state.picks = CollectionsKt.take(finite, 3);
         state.muted = sampled;
         LoadStatus status = LoadStatus.DONE;
         // A sampled result leaves the slot RUNNING; otherwise no picks means FAILED and any pick
         // means DONE.
         if (sampled) {
            status = LoadStatus.RUNNING;
         } else if (state.picks.isEmpty()) {
            status = LoadStatus.FAILED;
         }

         state.status = status;
         if (!state.picks.isEmpty() && !state.locked) {
            // Trims to the first pick's score clamped to [0, available trim]; for example a score
            // of 7.5 with 5 available sets 5.
            this.data.setSlotTrim(slotId, RangesKt.coerceIn(((ReasonedScore)state.picks.get(0)).score, 0.0, this.data.getAvailableTrim(slotId)), true);
         }

         this.notifyListeners(slotId);
      }
   }
}
