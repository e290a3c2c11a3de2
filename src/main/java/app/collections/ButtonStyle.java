/*
 * Gives the map's entries (kind 0) or keys (kind 1) as a set without copying them. Size, clear and
 * removal all act on the map itself. When the map has a delegate map, its views are used instead.
 * Otherwise the iterator reads the map's key and value arrays by index from 0 to size−1, and it
 * checks the map's modification count to catch outside changes.
 */
package app.collections;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * The entry set (kind 0) or key set (kind 1) view of a CompactHashMap. Without a delegate it walks
 * the dense entry arrays by index; removing through the iterator moves the last entry into the
 * freed slot, so the walk revisits that slot.
 */
public final class ButtonStyle extends AbstractSet {
    public final CompactHashMap map;
    public final int kind;

    public ButtonStyle(CompactHashMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public final Iterator iterator() {
        Map delegate = map.getDelegate();
        if (delegate != null) {
            // With a delegate, the delegate's own entry or key iterator does the work, including
            // its checks for changes.
            return kind == 0 ? delegate.entrySet().iterator() : delegate.keySet().iterator();
        }
        return new Iterator() {
            int next = 0;
            int last = -1;
            int expectedModCount = map.modCount;

            @Override
            public boolean hasNext() {
                // Entries sit densely at indexes 0 to size−1, so a plain index compared against
                // the current size is enough.
                return next < map.size();
            }

            @Override
            public Object next() {
                if (map.modCount != expectedModCount) {
                    throw new ConcurrentModificationException();
                }
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                last = next++;
                Object key = map.getKeys()[last];
                // Entries come back as immutable snapshots, so setValue cannot be used on them to
                // change the map.
                return kind == 1 ? key : new AbstractMap.SimpleImmutableEntry(key, map.getValueArray()[last]);
            }

            @Override
            public void remove() {
                if (last < 0) {
                    throw new IllegalStateException("no calls to next() since the last call to remove()");
                }
                if (map.modCount != expectedModCount) {
                    throw new ConcurrentModificationException();
                }
                map.remove(map.getKeys()[last]);
                // Stepping back to the freed slot picks up the entry moved into it. For example,
                // with A, B, C at 0..2, removing A moves C to 0, and the walk then gives C and B.
                next = last;
                last = -1;
                // The iterator's own removal raises the map's count, so the expected count is
                // updated to keep the walk going.
                expectedModCount = map.modCount;
            }
        };
    }

    @Override
    public final int size() {
        return map.size();
    }

    @Override
    public final boolean contains(Object o) {
        if (kind == 1) {
            return map.containsKey(o);
        }
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) o;
        Object key = entry.getKey();
        // The key check comes first, so a missing key is not mistaken for a key stored with a null
        // value.
        return map.containsKey(key) && Objects.equals(map.get(key), entry.getValue());
    }

    @Override
    public final boolean remove(Object o) {
        if (!contains(o)) {
            return false;
        }
        // An entry is removed only if both its key and value match (checked through contains
        // above). A key is removed if it is present.
        map.remove(kind == 1 ? o : ((Map.Entry) o).getKey());
        return true;
    }

    @Override
    public final void clear() {
        map.clear();
    }
}
