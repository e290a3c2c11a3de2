/*
 * Tracks the media put into a template's slots and keeps listeners, clip-audio settings and
 * background work in step with those choices. Slot states and text overrides live in concurrent
 * maps keyed by slot or layer id. Changes are reported through notifyListeners with an event name
 * ("media", "trim", "text" or "audio"). Audio work runs on one single-thread executor:
 * scheduleRender queues a render of the filled slots, refreshVolume queues a gain lookup when a
 * slot's rounded key changes, and awaitWorker waits for what is already queued.
 */
package app.cache;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.syvivel.app.MainActivity;

import app.audio.ConvolutionRenderer;
import app.audio.ImpulseResponse;
import app.audio.MaskMode;
import app.audio.SampleRequest;
import app.auth.NamedThreadFactory;
import kotlin.jvm.functions.Function1;
import app.media.MediaItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class SlotManager {
    public final Context appContext;
    public final EffectTemplate template;
    /**
     * Maps a timeline item id to the SlotState of the media placed there; a missing entry means
     * the slot is empty.
     */
    public final ConcurrentHashMap slotStates;
    /**
     * Maps a layer id to replacement text; setTextOverride keeps only entries that differ from the
     * layer's own text.
     */
    public final ConcurrentHashMap slotTexts;
    public final ConvolutionRenderer audioSettings;
    public String mainSlotId;
    /**
     * Incremented once per notifyListeners call, so it counts every reported change.
     */
    public final AtomicInteger changeCount;
    public final ArrayList listeners;
    public final Handler mainHandler;
    public final ExecutorService worker;
    /**
     * Incremented by each scheduleRender; the new value is handed to that render's task as its id.
     */
    public final AtomicInteger renderCount;
    /**
     * Keyed by the rounded key built in refreshVolume, so nearby trim starts and trim offsets share one
     * entry.
     */
    public final ConcurrentHashMap volumeCache;
    public volatile Future pendingTask;
    public volatile boolean busy;

    public SlotManager(MainActivity ctx, EffectTemplate T) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(T, "T");
        this.appContext = ctx;
        this.template = T;
        this.slotStates = new ConcurrentHashMap<>();
        this.slotTexts = new ConcurrentHashMap<>();
        this.audioSettings = new ConvolutionRenderer(T);
        // mainSlotId comes from the TimelineItem that a4.k_2.w returns for the items list and
        // falls back to an empty string when that is null.
        TimelineItem timelineItem = (TimelineItem) a4.k_2.w(this.template.items);
        String id;
        if (timelineItem == null || (id = timelineItem.getId()) == null) {
            id = "";
        }
        this.mainSlotId = id;
        this.changeCount = new AtomicInteger(0);
        this.listeners = new ArrayList<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        // A single-thread executor runs queued tasks one at a time in submission order, so renders
        // and gain lookups never overlap.
        this.worker = Executors.newSingleThreadExecutor(new NamedThreadFactory(3));
        this.renderCount = new AtomicInteger(0);
        this.volumeCache = new ConcurrentHashMap<>();
    }

    /**
     * Builds one SampleRequest for each slot that has a state, carrying the item's index, the
     * media uri, the trim start and whether the media is a video with audio. Empty slots are left
     * out, so three items with only the second filled give one request. The list and the new
     * render id are queued on the worker, and this call does not block.
     */
    public static void scheduleRender(SlotManager r) {
        int id = r.renderCount.incrementAndGet();
        r.busy = true;
        ArrayList items = r.template.items;
        ArrayList requests = new ArrayList();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            TimelineItem item = (TimelineItem)iterator.next();
            SlotState state = (SlotState)r.slotStates.get(item.getId());
            SampleRequest req = null;
            if (state != null) {
                MediaItem item2 = state.item;
                req = new SampleRequest(item.getIndex(), item2.uri, state.trimStart, item2.hasAudio && item2.isVideo());
            }
            SampleRequest r6 = req;
            if (req != null) {
                requests.add(r6);
            }
        }
        r.worker.execute(new ScrollTaskRunnable(id, 0, r, requests));
    }

    /**
     * Returns an offset in seconds: 0 for non-video media, otherwise a share of available, which
     * is duration minus trimOffset floored at 0. With 10 s of media and trimOffset 2, available is
     * 8: n 0 gives 0.5, n 1 gives 0.382 × 8 = 3.056, and n 3 gives 1.146 % 1 = 0.146, so 1.168.
     */
    public static double computeVolume(TimelineItem timelineItem, MediaItem media, int n) {
        Intrinsics.checkNotNullParameter(media, "item");
        double offset;
        if(!media.isVideo()) {
            offset = 0.0D;
        } else {
            double available = Math.max(0.0D, media.getDurationSeconds() - timelineItem.trimOffset);
            if(n == 0) {
                offset =  Math.min(0.5D, available);
            } else {
                // spread offsets across the available range
                offset = ((double)(n) * 0.382D) % 1 * available;
            } 
        } 
        return offset;
    }

    /**
     * Unlike refresh, this only notifies and never queues a render, even when tailEnabled is set.
     */
    public final void onAudioChanged() {
        this.notifyListeners("audio");
    }

    /**
     * After the template's sound or the clip-audio settings change: tells the listeners, then
     * renders the clip audio again when it is mixed in.
     */
    public final void refresh() {
        this.notifyListeners("audio");
        if (this.audioSettings.tailEnabled) {
            scheduleRender(this);
        }
    }

    /**
     * Bumps changeCount, then calls each Function1 in the list returned by a4.k_2.M(listeners)
     * with the event name, on the calling thread; a listener that throws stops the rest.
     */
    public final void notifyListeners(String event) {
        this.changeCount.incrementAndGet();
        List listnow = a4.k_2.M(this.listeners);
        Iterator iter = listnow.iterator();
        while(iter.hasNext()) {
            Function1 listener = (Function1)iter.next();
            listener.invoke(event);
        }

    }

    public final boolean isRunning() {
        return this.busy;
    }

    /**
     * Counts template items whose id has an entry in slotStates; states stored under ids that
     * match no item are not counted.
     */
    public final int countActiveSlots() {
        ArrayList items = this.template.items;
        int count = 0;
        if(items.isEmpty()) {
            return 0;
        } else {
            Iterator slotenum = items.iterator();
            while(slotenum.hasNext()) {
                TimelineItem slot = (TimelineItem)slotenum.next();
                if(this.slotStates.get(slot.getId()) != null) {
                    ++count;
                    // Reached only if the count wraps past Integer.MAX_VALUE.
                    if(count < 0) {
                        a4.l_2.m();
                        throw null;
                    }
                }
            }

            return count;
        }
    }

    public final ConvolutionRenderer getAudioSettings() {
        return this.audioSettings;
    }

    public final Future getPendingTask() {
        return this.pendingTask;
    }

    public final ConcurrentHashMap getTextOverrides() {
        return this.slotTexts;
    }

    /**
     * Returns 0 for an unknown slot, an empty slot or non-video media. Otherwise it returns
     * duration minus the slot's trimOffset, floored at 0, so 12 s of video with trimOffset 3 gives
     * 9.
     */
    public final double getAvailableTrim(String slotId) {
        Intrinsics.checkNotNullParameter(slotId, "slotId");
        TimelineItem slot = this.findSlot(slotId);
        if (slot == null) {
            return 0.0D;
        } else {
            SlotState state = (SlotState)this.slotStates.get(slotId);
            if (state == null) {
                return 0.0D;
            } else {
                MediaItem item = state.item;
                return item.isVideo() ? Math.max(0.0D, item.getDurationSeconds() - slot.trimOffset) : 0.0D;
            }
        }
    }

    /**
     * Does nothing for an empty or unknown slot, or when the rounded key is unchanged. Otherwise
     * it records the key first, so a repeat call with the same key before the lookup finishes
     * queues no second task. It then takes the gain from volumeCache or queues a UiTaskRunnable.
     */
    public final void refreshVolume(String slotId) {
        Intrinsics.checkNotNullParameter(slotId, "slotId");
        SlotState state = (SlotState)this.slotStates.get(slotId);
        if(state != null) {
            TimelineItem slot = this.findSlot(slotId);
            if(slot != null) {
                MediaItem item = state.item;
                // cache key: media, start and trim offset rounded to half seconds
                String key = item.uriString + "@" + (Math.round(state.trimStart * 2.0D) / 2.0D + "/" + Math.round(slot.trimOffset * 2.0D) / 2.0D);
                if(!state.cacheKey.equals(key)) {
                    Intrinsics.checkNotNullParameter(key, "<set-?>");
                    state.cacheKey = key;
                    Double cached = (Double)this.volumeCache.get(key);
                    if(cached != null) {
                        state.gain = cached.doubleValue();
                    }  else {
                        this.worker.execute(new UiTaskRunnable(this, key, state, slot, slotId));
                    } 
                } 
            } 
        } 
    }

    /**
     * An unknown slot id is ignored. For non-video media, available is 0, so that is the upper
     * bound for the trim start.
     */
    public final void putSlotItem(String slotId, MediaItem item, Double trimStart) {
        double available = 0.0D;
        Intrinsics.checkNotNullParameter(slotId, "slotId");
        Intrinsics.checkNotNullParameter(item, "item");
        TimelineItem slot = this.findSlot(slotId);
        if(slot != null) {
            if(!item.isVideo()) {
                available = 0.0D;
            } else {
                available = Math.max(0.0D, item.getDurationSeconds() - slot.trimOffset);
            }

            double clampedTrim = a4.l_2.b(trimStart, 0.0D, available);
            FitMode envelope;
            // Video gets a fresh default FitMode. Other media get a new FitMode built from the
            // slot envelope's centre and zoom, a separate object from the template's.
            if(item.isVideo()) {
                envelope = new FitMode();
            } else {
                FitMode envSrc = slot.envelope;
                envelope = new FitMode(envSrc.centerX, envSrc.centerY, envSrc.zoom);
            }

            // The state must be in the map before refreshVolume reads it there. Its cacheKey
            // starts empty, so refreshVolume always sees a changed key for a new item.
            this.slotStates.put(slotId, new SlotState(item, clampedTrim, envelope));
            this.notifyListeners("media");
            this.refreshVolume(slotId);
            if(this.audioSettings.tailEnabled) {
                scheduleRender(this);
            }


        } 
    }

    /**
     * A non-null track switches the mode to MINE. Clearing the track changes the mode only if it
     * was MINE: it becomes ORIGINAL when the template has a description and EFFECTS otherwise.
     * Listeners hear "audio" in every case.
     */
    public final void setAudioTrack(ImpulseResponse track) {
        MaskMode mine = MaskMode.MINE;
        this.audioSettings.sampleSource = track;
        if (track != null) {
            this.audioSettings.mode = mine;
        } else if (this.audioSettings.mode == mine) {
            MaskMode mode = this.template.description != null ? MaskMode.ORIGINAL : MaskMode.EFFECTS;
            this.audioSettings.mode = mode;
        }

        this.notifyListeners("audio");
    }

    /**
     * Uses the first layer with this id; an unknown id changes nothing and notifies no one. A null
     * text, or one equal to the layer's own text, removes the override.
     */
    public final void setTextOverride(String id, String text) {
        Item slot;
        Intrinsics.checkNotNullParameter(id, "id");
        ArrayList slotlist = this.template.layers;
        Iterator keyIter = slotlist.iterator();
        
        while(true) {
            if(!keyIter.hasNext()) {
                slot = null;
                break;
            }

            Object candidate = keyIter.next();
            if(Intrinsics.areEqual(((Item)candidate).id, id)) {
                slot = (Item)candidate;
                break;
            }
        }

        if(slot != null) {
            
            if(text != null && !text.equals(slot.text)) {
                this.slotTexts.put(id, text);
            } else {
                this.slotTexts.remove(id);
            }

            this.notifyListeners("text");
        } 
    }

    /**
     * Passes trimStart to a4.l_2.b with 0 and getAvailableTrim, then notifies "trim". With preview
     * false only the stored value changes; gain and render are not refreshed.
     */
    public final void setSlotTrim(String slotId, double trimStart, boolean preview) {
        Intrinsics.checkNotNullParameter(slotId, "slotId");
        SlotState state = (SlotState)this.slotStates.get(slotId);
        if(state != null) {
            state.trimStart = a4.l_2.b(trimStart, 0.0D, this.getAvailableTrim(slotId));
            this.notifyListeners("trim");
            if(preview) {
                this.refreshVolume(slotId);
                if(this.audioSettings.tailEnabled) {
                    scheduleRender(this);
                }
            }

        } 
    }

    /**
     * Because the worker runs tasks in order, the submitted ActionRunner starts only after all
     * earlier queued work, so this blocks the caller until that work is done or 6 seconds pass.
     */
    public final void awaitWorker() {
        Future fut = this.worker.submit(new ActionRunner(0));

        try {
            fut.get(6L, TimeUnit.SECONDS);
        } catch (Throwable e) {
            // a timeout or failure of the queued work is ignored
        } 
    }

    /**
     * A linear scan over the template items: the first item with an equal id wins, and null means
     * no match.
     */
    public final TimelineItem findSlot(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        Iterator kv = this.template.getItems().iterator();
        Object found;

        while(true) {
            if(!kv.hasNext()) {
                found = null;
                break;
            }

            Object candidate = kv.next();
            if(Intrinsics.areEqual(((TimelineItem)candidate).getId(), id)) {
                found = candidate;
                break;
            }
        }

        return (TimelineItem)found;
    }
}
