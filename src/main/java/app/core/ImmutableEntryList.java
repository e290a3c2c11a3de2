/*
 * Presents an EntryArraySet as a list of map entries, reading its table on every call instead of
 * copying it, so size and contents follow the set.
 */
package app.core;

import java.util.AbstractMap;

public final class ImmutableEntryList extends ImmutableListBase {
    public final EntryArraySet arrayMap;

    public ImmutableEntryList(EntryArraySet arrayMap) {
        this.arrayMap = arrayMap;
    }

    @Override
    public final Object get(int i) {
        EntryArraySet arrayMap = this.arrayMap;
        IndexChecks.checkIndex(i, arrayMap.size);
        // Keys and values are interleaved in table, so index i reads table[2i] and table[2i + 1];
        // i = 2 reads slots 4 and 5. The getClass calls throw NullPointerException on a null slot.
        int i2 = i + i;
        Object obj = arrayMap.table[i2];
        obj.getClass();
        Object obj2 = arrayMap.table[i2 + 1];
        obj2.getClass();
        return new AbstractMap.SimpleImmutableEntry(obj, obj2);
    }

    @Override
    public final int size() {
        return this.arrayMap.size;
    }
}
