/*
 * Presents the map's entries as a read-only set. The size is taken once at construction,
 * membership asks the map, and iteration and copying go through an ImmutableEntryList built over
 * this set.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;

/**
 * Guava's RegularImmutableMap.EntrySet: the entries of a map stored as [key0, value0, key1, ...].
 */
public class EntryArraySet extends wa {
    public final transient Map map;
    public final transient Object[] table;
    public final transient int size;

    public EntryArraySet(Map map, Object[] table) {
        this.map = map;
        this.table = table;
        this.size = map.size();
    }

    @Override
    public final boolean contains(Object object) {
        if (object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) object;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry matches only if its value is non-null and equals the map's value for that
            // key, so an entry with a null value is never contained.
            return value != null && value.equals(map.get(key));
        }
        return false;
    }

    @Override
    public final int f(Object[] array) {
        return new ImmutableEntryList(this).copyInto(array);
    }

    @Override
    public final Iterator iterator() {
        return new ImmutableEntryList(this).listIterator(0);
    }

    @Override
    public final int size() {
        return size;
    }
}
