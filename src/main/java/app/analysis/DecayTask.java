/*
 * Runnable that sets one slot's track decay to 95% of the captured value and then notifies that
 * slot's listeners.
 */
package app.analysis;

public final class DecayTask implements Runnable {
    public final TrackState trackState;
    public final double value;
    public final SlotManager slotManager;
    public final String slotId;

    public DecayTask(SlotManager slotManager, String slotId, TrackState trackState, double value) {
        this.trackState = trackState;
        this.value = value;
        this.slotManager = slotManager;
        this.slotId = slotId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TrackState trackState = this.trackState;
        double value = this.value;
        SlotManager slotManager = this.slotManager;
        String slotId = this.slotId;
        // only applies while the slot still holds this track
        if (slotManager.slots.get(slotId) == trackState) {
            // For value 0.8 this stores 0.76. The captured value is used, not the track's current
            // decay.
            trackState.decay = value * 0.95d;
            slotManager.notifyListeners(slotId);
        }
    }
}
