/*
 * Runnable posted for one slot, with two actions picked by kind. Kind 0 queues the slot for
 * playback and calls playNext. Any other kind sets the manager's ready flag and notifies the
 * slot's listeners.
 */
package app.analysis;

import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;

public final class PickTask implements Runnable {
    public final int kind;
    public final SlotManager slotManager;
    public final String slotId;

    public PickTask(SlotManager slotManager, String slotId, int kind) {
        this.kind = kind;
        this.slotManager = slotManager;
        this.slotId = slotId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        SlotManager slotManager = this.slotManager;
        String slotId = this.slotId;
        switch (kind) {
            case 0:
                TrackState trackState = (TrackState) slotManager.slots.get(slotId);
                // A missing or locked track, or a manager that disallows background work, leaves
                // the queue untouched.
                if (trackState != null && !trackState.locked && slotManager.isBackgroundAllowed()) {
                    ArrayList arrayList = slotManager.queue;
                    // The contains check stops a slot from being queued twice. While the manager
                    // is paused, nothing is added and playNext is not called.
                    if (!slotManager.paused && !arrayList.contains(slotId)) {
                        // the priority slot goes to the front of the queue
                        if (Intrinsics.areEqual(slotManager.data.mainSlotId, slotId)) {
                            arrayList.add(0, slotId);
                        } else {
                            arrayList.add(slotId);
                        }
                        slotManager.playNext();
                    }
                }
                break;
            default:
                slotManager.ready = true;
                slotManager.notifyListeners(slotId);
                break;
        }
    }
}
