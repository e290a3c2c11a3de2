/*
 * Holds start and stop marks from SystemClock.elapsedRealtime and sorts added samples into lists
 * according to the paused flag.
 */
package app.collections;

import android.os.SystemClock;

public final class TimerState {
    public long stopTime;
    public int count;
    public final ObjectList activeSamples = new ObjectList();
    public final ObjectList pausedSamples = new ObjectList();
    public final ObjectList allSamples = new ObjectList();
    public boolean paused;
    public long startTime;

    /**
     * allSamples and count are not changed here; a null sample throws from ObjectList.add.
     */
    public final void addSample(Sample sample) {
        if (this.paused) {
            this.pausedSamples.add(sample);
        } else {
            this.activeSamples.add(sample);
        }
    }

    public final void recordStop() {
        this.stopTime = SystemClock.elapsedRealtime();
    }

    public final void recordStart() {
        this.startTime = SystemClock.elapsedRealtime();
    }
}
