/*
 * Pairs analysed series data with its score map, one entry per clip URI in SlotManager.order.
 */
package app.analysis;

import java.util.HashMap;

public final class CacheEntry {
    public final SeriesData state;
    public final HashMap map;

    public CacheEntry(SeriesData state, HashMap map) {
        this.state = state;
        this.map = map;
    }
}
