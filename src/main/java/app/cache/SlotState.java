/*
 * Holds the mutable state of one filled slot: its media item, trim start, fit envelope, gain and
 * the key of its last gain lookup. Every field but item is volatile, so a write by one thread is
 * seen by others. gain starts at 1.0 and cacheKey empty.
 */
package app.cache;

import kotlin.jvm.internal.Intrinsics;
import app.media.MediaItem;

public final class SlotState {
    public final MediaItem item;
    public volatile double trimStart;
    public volatile FitMode envelope;
    public volatile double gain;
    public volatile String cacheKey;

    public SlotState(MediaItem item, double trimStart, FitMode envelope) {
        Intrinsics.checkNotNullParameter(item, "item");
        this.item = item;
        this.trimStart = trimStart;
        this.envelope = envelope;
        this.gain = 1.0D;
        this.cacheKey = "";
    }

    public final MediaItem getItem() {
        return this.item;
    }

}
