package collections;

import app.core.MapKeySet;
import app.core.cb;

/**
 * The key set of a single-entry map: membership from the map, order from the key list.
 */
public final class KeySetView extends MapKeySet {
    public KeySetView(cb map, KeyValueSlice keys) {
        super(map, keys);
    }
}
