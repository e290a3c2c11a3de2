/*
 * Mutable per-slot state; status is volatile for cross-thread visibility, and picks starts as
 * a4.t_2.c.
 */
package app.analysis;

import java.util.List;

public final class TrackState {
    public final String mid;
    public volatile LoadStatus status = LoadStatus.IDLE;
    public List picks = a4.t_2.c;
    public boolean locked;
    public boolean muted;
    public double decay;

    public TrackState(String mid) {
        this.mid = mid;
    }
}
