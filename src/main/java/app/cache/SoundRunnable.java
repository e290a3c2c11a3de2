/*
 * Runnable posted to a SlotManager's main handler that notifies its listeners with "audio" in mode
 * 0 and with "fit" in any other mode.
 */
package app.cache;

public final class SoundRunnable implements Runnable {
    public final int mode;
    public final SlotManager owner;

    public SoundRunnable(SlotManager slotManager, int i) {
        this.mode = i;
        this.owner = slotManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.owner.notifyListeners("audio");
                return;
            default:
                this.owner.notifyListeners("fit");
                return;
        }
    }
}
