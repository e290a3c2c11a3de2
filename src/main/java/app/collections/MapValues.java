/*
 * Shows the map's values as a collection, with the same size as the map. Clearing it clears the
 * map.
 */
package app.collections;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

/**
 * The values view of a CompactHashMap.
 */
public final class MapValues extends AbstractCollection {
    public final CompactHashMap map;
    public final int kind;

    public MapValues(CompactHashMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public final Iterator iterator() {
        Map delegate = map.getDelegate();
        if (delegate != null) {
            // With a delegate map, the delegate's own values are used directly.
            return delegate.values().iterator();
        }
        // Otherwise the map's entry iterator is turned into a value iterator, and kind is passed
        // along to it.
        return new MapValuesIterator(map.entrySet().iterator(), kind);
    }

    @Override
    public final int size() {
        return map.size();
    }

    @Override
    public final void clear() {
        map.clear();
    }
}
