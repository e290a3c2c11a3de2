/*
 * On a tap, gives haptic feedback and applies the pick at position from the slot's track as that
 * slot's trim. It then redraws the trim ring, runs the deferred action, pauses the player and
 * seeks just past the item's time.
 */
package app.ui;

import android.view.View;
import android.widget.FrameLayout;

import app.analysis.ReasonedScore;
import app.analysis.SlotManager;
import app.analysis.TrackState;
import app.cache.SlotState;
import app.cache.TimelineItem;
import app.core.LayoutFactoryKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class SlotClickListener implements View.OnClickListener {
    public final FrameLayout container;
    public final SlotPanelController host;
    public final TimelineItem item;
    public final int position;
    public final TrimView ring;
    public final SlotState state;
    public final DeferredAction updater;

    public SlotClickListener(FrameLayout linearLayout, SlotPanelController slotPanelController, TimelineItem item, int i, TrimView trimView, SlotState slotState, DeferredAction deferred) {
        this.container = linearLayout;
        this.host = slotPanelController;
        this.item = item;
        this.position = i;
        this.ring = trimView;
        this.state = slotState;
        this.updater = deferred;
    }

    @Override
    public final void onClick(View view) {
        LayoutFactoryKt.performHaptic(this.container);
        SlotManager importer = this.host.editor.importer;
        String slotId = this.item.id;
        TrackState track = (TrackState) importer.slots.get(slotId);
        if (track != null) {
            // getOrNull gives null when position is outside picks. A missing track or pick skips
            // only the trim change; the ring, the update and the seek still run.
            ReasonedScore candidate = (ReasonedScore) CollectionsKt.getOrNull(track.picks, this.position);
            if (candidate != null) {
                app.cache.SlotManager store = importer.data;
                // The pick's score is clamped to the range 0 to the available trim, so a score of
                // 3.2 with 2.5 available stores 2.5. Listeners for the slot are notified after
                // that.
                store.setSlotTrim(slotId, RangesKt.coerceIn(candidate.score, 0.0, store.getAvailableTrim(slotId)), true);
                importer.notifyListeners(slotId);
            }
        }
        this.ring.setTrim(this.state.trimStart);
        this.ring.invalidate();
        this.updater.invoke();
        this.host.editor.player.pause();
        this.host.editor.player.seekTo(this.item.timeSeconds + 0.001);
    }
}
