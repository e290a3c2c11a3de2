/*
 * Records a long value under a ResultHolder key in a logger's per-event-type aggregate, then may
 * hand a logging task to the shared executor. One class serves two logger kinds: the constructor
 * used sets classId, and run casts the Object fields back to that variant's types. Both branches
 * take the same path: get or create the AggregateEntry for a fixed event type, append the value to
 * the list stored under the key, and, if shouldLog accepts the current elapsed time, store that
 * time in lastLoggedTimes and submit a task built from the logger and trigger. State is shared
 * through the logger's pendingAggregates and lastLoggedTimes maps.
 */
package app.collections;

import android.os.SystemClock;

import concurrent.SharedExecutor;
import logging.LogContext;
import app.media2.MediaImporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class DeferredEventTask implements Runnable {
    /**
     * Chooses the branch in run: 0 for the pose-detection logger with a LogContext, 1 for the
     * segmentation logger with a MediaImporter; run sends any value other than 0 to the
     * segmentation branch.
     */
    public final int classId;
    /**
     * Typed Object so either logger type fits; run casts it according to classId, and the event
     * and trigger fields are handled the same way.
     */
    public final Object logger;
    public final Object event;
    /**
     * Appended under the key in run after boxing to Long.
     */
    public final long timestampMs;
    public final Object trigger;

    /**
     * Builds the pose-detection variant, classId 0.
     */
    public DeferredEventTask(EventLogger logger, ResultHolder event, long timestampMs, LogContext trigger) {
        this.classId = 0;
        LoadReason unusedType = LoadReason.UNKNOWN_EVENT;
        this.logger = logger;
        this.event = event;
        this.timestampMs = timestampMs;
        this.trigger = trigger;
    }

    /**
     * Builds the segmentation variant, classId 1, using the segmentation package's logger type
     * with this package's ResultHolder and LoadReason.
     */
    public DeferredEventTask(segmentation.EventLogger logger, app.collections.ResultHolder event, long timestampMs, MediaImporter trigger) {
        this.classId = 1;
        app.collections.LoadReason unusedType = app.collections.LoadReason.UNKNOWN_EVENT;
        this.logger = logger;
        this.event = event;
        this.timestampMs = timestampMs;
        this.trigger = trigger;
    }

    /** Records the value under its key and schedules an aggregated log once the logger allows it. */
    @Override
    public final void run() {
        switch (this.classId) {
            case 0:
                {
                    EventLogger logger = (EventLogger) this.logger;
                    LoadReason eventType = LoadReason.AGGREGATED_ON_DEVICE_POSE_DETECTION;
                    ResultHolder key = (ResultHolder) this.event;
                    LogContext context = (LogContext) this.trigger;
                    HashMap aggregates = logger.pendingAggregates;
                    // Creates the entry for this event type on first use only; later tasks reuse
                    // it, so values from many runs build up under one entry.
                    if (!aggregates.containsKey(eventType)) {
                        MultimapStorage storage = new MultimapStorage();
                        AggregateEntry entry = new AggregateEntry();
                        // A freshly made storage must be empty; if not, IllegalArgumentException
                        // is thrown before the entry is registered.
                        if (!storage.isEmpty()) {
                            throw new IllegalArgumentException();
                        }
                        entry.values = storage;
                        aggregates.put(eventType, entry);
                    }
                    AggregateEntry entry = (AggregateEntry) aggregates.get(eventType);
                    Long value = this.timestampMs;
                    MultimapStorage values = entry.values;
                    // Appends as a multimap: a missing key gets a new list of initial capacity 3
                    // holding the value, and an existing key's collection grows in place. For
                    // example, two tasks with the same key and values 10 then 20 leave [10, 20]
                    // under that key.
                    Collection collection = (Collection) values.get(key);
                    if (collection == null) {
                        ArrayList list = new ArrayList<>(3);
                        // ArrayList.add always returns true, so this check fails only if the
                        // Collection contract is broken.
                        if (!list.add(value)) {
                            throw new AssertionError("New Collection violated the Collection spec");
                        }
                        values.put(key, list);
                    } else {
                        collection.add(value);
                    }
                    // elapsedRealtime counts from boot and is not changed by wall-clock edits, so
                    // the time given to shouldLog and stored in lastLoggedTimes stays comparable
                    // between runs.
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (logger.shouldLog(eventType, elapsedRealtime)) {
                        logger.lastLoggedTimes.put(eventType, elapsedRealtime);
                        // The task is built from the logger and trigger and runs later on
                        // SharedExecutor, so run returns without waiting for it.
                        androidx.fragment.app.b task = new androidx.fragment.app.b(logger, context);
                        SharedExecutor.INSTANCE.execute(task);
                    }
                    return;
                }
            // Segmentation branch: the same steps as case 0, but with segmentation storage and
            // entry types, the AGGREGATED_ON_DEVICE_SEGMENTATION event type and a MediaImporter
            // given to the task.
            default:
                {
                    segmentation.EventLogger logger = (segmentation.EventLogger) this.logger;
                    app.collections.LoadReason eventType = app.collections.LoadReason.AGGREGATED_ON_DEVICE_SEGMENTATION;
                    app.collections.ResultHolder key = (app.collections.ResultHolder) this.event;
                    MediaImporter context = (MediaImporter) this.trigger;
                    HashMap aggregates = logger.pendingAggregates;
                    if (!aggregates.containsKey(eventType)) {
                        segmentation.MultimapStorage storage = new segmentation.MultimapStorage();
                        segmentation.AggregateEntry entry = new segmentation.AggregateEntry();
                        if (!storage.isEmpty()) {
                            throw new IllegalArgumentException();
                        }
                        entry.values = storage;
                        aggregates.put(eventType, entry);
                    }
                    segmentation.AggregateEntry entry = (segmentation.AggregateEntry) aggregates.get(eventType);
                    Long value = this.timestampMs;
                    segmentation.MultimapStorage values = entry.values;
                    Collection collection = (Collection) values.get(key);
                    if (collection == null) {
                        ArrayList list = new ArrayList<>(3);
                        if (!list.add(value)) {
                            throw new AssertionError("New Collection violated the Collection spec");
                        }
                        values.put(key, list);
                    } else {
                        collection.add(value);
                    }
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (logger.shouldLog(eventType, elapsedRealtime)) {
                        logger.lastLoggedTimes.put(eventType, elapsedRealtime);
                        androidx.fragment.app.b task = new androidx.fragment.app.b(logger, context);
                        SharedExecutor.INSTANCE.execute(task);
                    }
                    return;
                }
        }
    }
}
