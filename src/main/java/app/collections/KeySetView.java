/*
 * Shows the multimap's keys as a set taken from the backing map. Removing a key drops its whole
 * value collection and empties that collection, so any wrappers still holding it see no values.
 */
package app.collections;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

/**
 * Guava's AbstractMapBasedMultimap.KeySet: the multimap's keys; removing one drops all its values.
 */
public final class KeySetView extends AbstractSet {
    public final MapBaseImpl owner;
    public final CompactHashMap map;

    public KeySetView(MapBaseImpl owner, CompactHashMap map) {
        this.owner = owner;
        this.map = map;
    }

    @Override
    public final Iterator iterator() {
        // Wraps the backing map's entry iterator, so the walk follows the map's own order.
        return new WrappedIterator(this, map.entrySet().iterator());
    }

    @Override
    public final int size() {
        return map.size();
    }

    @Override
    public final boolean contains(Object key) {
        return map.containsKey(key);
    }

    @Override
    public final boolean remove(Object key) {
        // The removed collection is cleared, not just unlinked, so views of that key become empty.
        Collection collection = (Collection) map.remove(key);
        if (collection == null) {
            return false;
        }
        collection.clear();
        return true;
    }

    @Override
    public final void clear() {
        // Keys go one by one through the iterator's remove rather than by clearing the map in one
        // step.
        Iterator it = iterator();
        while (it.hasNext()) {
            it.next();
            it.remove();
        }
    }
}
