/*
 * Maps keys to values in parallel arrays kept dense in slots 0 to size-1, plus a bucket table of
 * 1-based head slots (0 for empty). Each entry has a link that packs its hash bits above the mask
 * together with the 1-based slot of the next entry in its chain. Nothing is allocated until the
 * first put, which reads modCount as the expected size; after that, modCount's low five bits give
 * log2 of the bucket count and every change adds 32. When a chain reaches nine entries, all
 * entries move into a LinkedHashMap stored in table, and the map operations forward to it from
 * then on.
 */
package app.collections;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import util.Equality;
import util.HashMixer;
import util.HashTables;

/**
 * Hash map that keeps its entries in flat arrays and switches to a LinkedHashMap
 * once a bucket chain grows too long.
 */
public final class CompactHashMap
    extends AbstractMap
    implements Serializable
{
    /** Returned by removeEntryForKey when the key is not present. */
    public static final Object ABSENT;
    /**
     * Null before the first put and after clearing a delegate; otherwise it holds a byte, short or
     * int bucket array from HashTables, or the LinkedHashMap delegate.
     */
    public transient Object table;
    /**
     * For entry i, bits outside hashMask hold that entry's hash prefix and bits inside hold the
     * 1-based slot of the next entry in its chain, with 0 ending the chain.
     */
    public transient int[] links;
    public transient Object[] keys;
    public transient Object[] valueArray;
    /**
     * Number of entries in the arrays; while delegating it is not updated, and size() asks the
     * delegate instead.
     */
    public transient int size;
    /**
     * Low five bits hold log2 of the table size, the rest counts modifications;
     * holds the expected size until the arrays are allocated.
     */
    public transient int modCount;
    /**
     * Views are created on first request and cached, so each accessor returns the same object
     * afterward.
     */
    public transient ButtonStyle keySetView;
    public transient MapValues valuesView;
    public transient ButtonStyle entrySetView;

    static
    {
        ABSENT = new Object();
    }

    public CompactHashMap()
    {
        // Stores an expected size of 12, clamped to 1 through 1073741823; the first put turns it
        // into a 16-bucket table and arrays of length 12.
        this.modCount = Math.min(Math.max(12, 1), 1073741823);
    }

    /**
     * Non-null only after a long chain has converted the map; most map operations check this first
     * and forward to the map it returns.
     */
    public final Map getDelegate()
    {
        Object current = this.table;
        if ((current instanceof Map))
        {
            return (Map)current;
        }
        return null;
    }

    /**
     * Returns the array slot holding key, or -1 when the key is absent or nothing is allocated
     * yet. The cheap prefix check runs before equals: with mask 15 and smeared hash 0x1234, the
     * search starts in bucket 4 and skips entries whose prefix is not 0x1230.
     */
    public final int indexOf(Object key)
    {
        if (isUninitialized()) {
            return -1;
        }
        int hash = HashMixer.smear(key == null ? 0 : key.hashCode());
        int mask = hashMask();
        Object current = this.table;
        Objects.requireNonNull(current);
        int next = HashTables.tableGet(hash & mask, current);
        if (next != 0) {
            int hashPrefixMask = ~mask;
            int hashPrefix = hash & hashPrefixMask;
            do
            {
                // Links and table store slots 1-based, so 0 can mean end of chain.
                int index = next - 1;
                int entry = getLinks()[index];
                if (((entry & hashPrefixMask) == hashPrefix) && (Equality.equal(key, getKeys()[index]))) {
                    return index;
                }
                next = entry & mask;
            } while (next != 0);
        }
        return -1;
    }

    /**
     * Fills the hole at index with the last entry so the arrays stay dense, then repoints whatever
     * reached the old last slot, either the bucket head or a predecessor's link, at index + 1. It
     * must run before size is decremented, because size() here is the 1-based slot of the last
     * entry.
     */
    public final void removeEntry(int index, int mask) {
        Object current = this.table;
        Objects.requireNonNull(current);
        int[] entries = getLinks();
        Object[] keyArray = getKeys();
        Object[] values = getValueArray();
        int currentSize = size();
        int lastIndex = currentSize - 1;
        if (index < lastIndex) {
            int movedNext = index + 1;
            Object lastKey = keyArray[lastIndex];
            keyArray[index] = lastKey;
            values[index] = values[lastIndex];
            keyArray[lastIndex] = null;
            values[lastIndex] = null;
            entries[index] = entries[lastIndex];
            entries[lastIndex] = 0;
            // The table keeps no back-pointers, so the moved key's bucket is recomputed to find
            // where the reference to the old last slot begins.
            int bucket = HashMixer.smear(lastKey != null ? lastKey.hashCode() : 0) & mask;
            int next = HashTables.tableGet(bucket, current);
            if (next != currentSize) {
                // relink the chain entry that pointed at the moved last entry
                int entry;
                // Walks the chain until it finds the entry whose next is the old last slot; that
                // entry is in this chain, so the loop ends.
                while (true) {
                    next--;
                    entry = entries[next];
                    int following = entry & mask;
                    if (following == currentSize) {
                        break;
                    }
                    next = following;
                }
                // Keeps the predecessor's prefix bits and replaces only its next slot.
                entries[next] = entry & ~mask | mask & movedNext;
                return;
            }
            HashTables.tableSet(bucket, movedNext, current);
            return;
        }

        // The removed entry was already last, so clearing its slot is enough.
        keyArray[index] = null;
        values[index] = null;

        entries[index] = 0;
    }

    public final Object[] getKeys() {
        Object[] tmp = keys;
        Objects.requireNonNull(tmp);
        return (Object[]) tmp;
    }

    /**
     * Rebuilds the buckets at newCapacity and returns the new mask. Each entry's full hash is
     * recovered from its stored prefix plus the old bucket number, and the entry is then pushed
     * onto the head of its new bucket. Growing from mask 3 to 16 buckets gives newMask 15 and log2
     * bits 32 - 28 = 4.
     */
    public final int resizeTable(final int oldMask,
                                 final int newCapacity,
                                 final int targetHash,
                                 final int targetEntryIndex) {
        final int newMask = newCapacity - 1;
        final Object newTable = HashTables.createTable(newCapacity);
        // The entry put is about to write becomes its bucket's head before the rehash, so older
        // entries landing in that bucket are pushed in front of it and it ends up as the tail,
        // matching the zero next slot put gives it.
        if (targetEntryIndex != 0) {
            HashTables.tableSet(targetHash & newMask, targetEntryIndex + 1, newTable);
        }
        final Object oldTable = this.table;
        Objects.requireNonNull(oldTable);
        final int[] entries = getLinks();
        for (int bucket = 0; bucket <= oldMask; bucket++) {
            int entry;
            for (int next = HashTables.tableGet(bucket, oldTable); next != 0; next = entry & oldMask) {
                int index = next - 1;
                entry = entries[index];
                int hash = ~oldMask & entry | bucket;
                int newBucket = hash & newMask;
                int newNext = HashTables.tableGet(newBucket, newTable);
                HashTables.tableSet(newBucket, next, newTable);
                entries[index] = ~newMask & hash | newNext & newMask;
            }
        }
        this.table = newTable;
        // Replaces only the log2 bits and keeps the modification count above them.
        this.modCount = (32 - Integer.numberOfLeadingZeros(newMask) & 0x1f) | (this.modCount & ~0x1f);
        return newMask;
    }

    @Override
    public final Set entrySet()
    {
        ButtonStyle view = this.entrySetView;
        if (view == null)
        {
            view = new ButtonStyle(this, 0);
            this.entrySetView = view;
        }
        return view;
    }

    @Override
    public final Set keySet()
    {
        ButtonStyle view = this.keySetView;
        if (view == null)
        {
            view = new ButtonStyle(this, 1);
            this.keySetView = view;
        }
        return view;
    }

    /**
     * A delegate is dropped and table reset to null, with the old size (at least 3) saved in
     * modCount as the expected size for the next allocation. Otherwise the arrays and table are
     * zeroed in place and kept for reuse.
     */
    @Override
    public final void clear()
    {
        if (isUninitialized()) {
            return;
        }
        this.modCount += 32;
        Map delegate = getDelegate();
        if (delegate != null)
        {
            // size() is read before delegate.clear(); read afterward, the saved expected size
            // would always be 3.
            this.modCount = Math.min(Math.max(size(), 3), 1073741823);
            delegate.clear();
            this.table = null;
            this.size = 0;
            return;
        }
        // Slots from size onward are already null, so only the used range is cleared.
        Arrays.fill(getKeys(), 0, this.size, null);
        Arrays.fill(getValueArray(), 0, this.size, null);
        Object current = this.table;
        Objects.requireNonNull(current);
        if ((current instanceof byte[])) {
            Arrays.fill((byte[])current, (byte)0);
        } else if ((current instanceof short[])) {
            Arrays.fill((short[])current, (short)0);
        } else {
            Arrays.fill((int[])current, 0);
        }
        Arrays.fill(getLinks(), 0, this.size, 0);
        this.size = 0;
    }

    @Override
    public final boolean containsKey(Object key)
    {
        Map delegate = getDelegate();
        if (delegate != null) {
            return delegate.containsKey(key);
        }
        return indexOf(key) != -1;
    }

    /**
     * Without a delegate this is a linear scan of the used value slots.
     */
    @Override
    public final boolean containsValue(Object value)
    {
        Map delegate = getDelegate();
        if (delegate != null) {
            return delegate.containsValue(value);
        }
        for (int i = 0; i < this.size; i++) {
            if (Equality.equal(value, getValueArray()[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * For example, low five bits of 4 give (1 << 4) - 1 = 15, the mask for 16 buckets.
     */
    public final int hashMask() {
        return (1 << (this.modCount & 0x1f)) - 1;
    }

    /**
     * Allocates on first use, forwards to a delegate if one exists, and updates in place when the
     * key is already in its chain. Otherwise it appends a new entry at slot size, growing the
     * table or arrays first when needed. Returns the old value, or null for a new key.
     */
    @Override
    public final Object put(Object key, Object value)
    {
        if (isUninitialized()) {
            if (!isUninitialized()) {
                throw new IllegalStateException("Arrays already allocated");
            }
            int expectedSize = this.modCount;
            // Expected size 12 gives 13, whose highest one bit is 8; 13 exceeds 8, so the count
            // doubles to 16. Results below 4 are raised to 4, and an overflow while doubling is
            // capped at 1073741824.
            int minBuckets = Math.max(expectedSize + 1, 2);
            int buckets = Integer.highestOneBit(minBuckets);
            if (minBuckets > (int)(double)buckets)
            {
                buckets += buckets;
                if (buckets <= 0) {
                    buckets = 1073741824;
                }
            }
            int tableSize = Math.max(4, buckets);
            this.table = HashTables.createTable(tableSize);
            this.modCount = (32 - Integer.numberOfLeadingZeros(tableSize - 1) & 0x1f) | (this.modCount & ~0x1f);
            this.links = new int[expectedSize];
            this.keys = new Object[expectedSize];
            this.valueArray = new Object[expectedSize];
        }
        Map delegate = getDelegate();
        if (delegate != null) {
            return delegate.put(key, value);
        }
        int[] entries = getLinks();
        Object[] keyArray = getKeys();
        Object[] values = getValueArray();
        int newEntryIndex = this.size;
        int newSize = newEntryIndex + 1;
        int hash = HashMixer.smear(key == null ? 0 : key.hashCode());
        int mask = hashMask();
        int bucket = hash & mask;
        Object current = this.table;
        Objects.requireNonNull(current);
        int next = HashTables.tableGet(bucket, current);
        if (next != 0)
        {
            int hashPrefixMask = ~mask;
            int hashPrefix = hash & hashPrefixMask;
            // Counts the entries visited; reaching the end of a chain after nine or more of them
            // converts the whole map.
            int chainLength = 0;
            while (true)
            {
                next--;
                int entry = entries[next];
                int entryPrefix = entry & hashPrefixMask;
                if ((entryPrefix == hashPrefix) && (Equality.equal(key, keyArray[next])))
                {
                    Object oldValue = values[next];
                    values[next] = value;
                    return oldValue;
                }
                int following = entry & mask;
                chainLength++;
                if (following == 0)
                {
                    if (chainLength >= 9) {
                        // chain too long: move all entries into a LinkedHashMap delegate
                        Map linked = new LinkedHashMap<>(hashMask() + 1, 1.0F);
                        int index;
                        if (isEmpty()) {
                            index = -1;
                        } else {
                            index = 0;
                        }
                        while (index >= 0) {
                            linked.put(getKeys()[index], getValueArray()[index]);
                            index++;
                            if (index < this.size) {
                                continue;
                            }
                            index = -1;
                        }
                        this.table = linked;
                        this.links = null;
                        this.keys = null;
                        this.valueArray = null;
                        this.modCount += 32;
                        return linked.put(key, value);
                    }
                    // The table grows when the new size would exceed the mask: four times below 32
                    // buckets, twice from there on. resizeTable links the new entry itself.
                    if (newSize > mask)
                    {
                        mask = resizeTable(mask, (mask + 1) * (mask < 32 ? 4 : 2), hash, newEntryIndex);
                        break;
                    }
                    // Points the old tail at the new entry's 1-based slot, newSize, keeping the
                    // tail's own prefix bits.
                    entries[next] = newSize & mask | entryPrefix;
                    break;
                }
                next = following;
            }
        }
        else if (newSize > mask)
        {
            mask = resizeTable(mask, (mask + 1) * (mask < 32 ? 4 : 2), hash, newEntryIndex);
        }
        else
        {
            Object currentTable = this.table;
            Objects.requireNonNull(currentTable);
            // Empty bucket with room to spare: the new entry becomes its head.
            HashTables.tableSet(bucket, newSize, currentTable);
        }
        int length = getLinks().length;
        if (newSize > length)
        {
            // Grows by half the length, at least 1, and sets the low bit, so length 12 becomes (12
            // + 6) | 1 = 19. At the cap the length is unchanged and nothing is copied.
            int newCapacity = Math.min(1073741823, Math.max(1, length >>> 1) + length | 0x1);
            if (newCapacity != length)
            {
                this.links = Arrays.copyOf(getLinks(), newCapacity);
                this.keys = Arrays.copyOf(getKeys(), newCapacity);
                this.valueArray = Arrays.copyOf(getValueArray(), newCapacity);
            }
        }
        // The new entry's link holds only its prefix; its next slot is 0 because it is the tail of
        // its chain.
        int newEntry = ~mask & hash;
        getLinks()[newEntryIndex] = newEntry;
        getKeys()[newEntryIndex] = key;
        getValueArray()[newEntryIndex] = value;
        this.size = newSize;
        this.modCount += 32;
        return null;
    }

    @Override
    public final Object get(Object key)
    {
        Map delegate = getDelegate();
        if (delegate != null) {
            return delegate.get(key);
        }
        int index = indexOf(key);
        if (index == -1) {
            // Null is returned both for an absent key and for a key mapped to null.
            return null;
        }
        return getValueArray()[index];
    }

    @Override
    public final boolean isEmpty()
    {
        return size() == 0;
    }

    @Override
    public final Object remove(Object key)
    {
        Map delegate = getDelegate();
        if (delegate != null)
        {
            return delegate.remove(key);
        }
        else
        {
            // removeEntryForKey returns ABSENT rather than null for a missing key, so a stored
            // null value can be told apart; the public result turns both into null.
            Object removed = removeEntryForKey(key);
            if (removed == ABSENT) {
                removed = null;
            }
            return removed;
        }
    }

    /**
     * Gets the key's slot, or -1, from HashTables.remove, then compacts the arrays before
     * decrementing size, because removeEntry reads the old size.
     */
    public final Object removeEntryForKey(Object key)
    {
        if (isUninitialized()) {
            return ABSENT;
        }
        int mask = hashMask();
        Object current = this.table;
        Objects.requireNonNull(current);
        int index = HashTables.remove(key, null, mask, current, getLinks(), getKeys(), null);
        if (index == -1) {
            return ABSENT;
        }
        Object oldValue = getValueArray()[index];
        removeEntry(index, mask);
        this.size -= 1;
        this.modCount += 32;
        return oldValue;
    }

    @Override
    public final int size()
    {
        Map delegate = getDelegate();
        if (delegate != null) {
            return delegate.size();
        }
        return this.size;
    }

    @Override
    public final Collection values()
    {
        MapValues view = this.valuesView;
        if (view == null)
        {
            view = new MapValues(this, 0);
            this.valuesView = view;
        }
        return view;
    }

    public final Object[] getValueArray() {
        Object[] tmp = valueArray;
        Objects.requireNonNull(tmp);
        return (Object[]) tmp;
    }

    public final int[] getLinks() {
        int[] tmp = links;
        Objects.requireNonNull(tmp);
        return tmp;
    }

    public final boolean isUninitialized()
    {
        return this.table == null;
    }

    /**
     * Writes the count followed by key and value pairs; with a delegate they come out in the
     * delegate's iteration order.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException
    {
        stream.defaultWriteObject();
        stream.writeInt(size());
        Map delegate = getDelegate();
        if (delegate != null) {
            for (Object o : delegate.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                stream.writeObject(entry.getKey());
                stream.writeObject(entry.getValue());
            }
            return;
        }
        for (int i = 0; i < this.size; i++) {
            stream.writeObject(getKeys()[i]);
            stream.writeObject(getValueArray()[i]);
        }
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException
    {
        stream.defaultReadObject();
        int count = stream.readInt();
        // Stores the expected size until put allocates the arrays.
        this.modCount = Math.min(Math.max(count, 1), 1073741823);
        // Each pair is re-inserted through put, so the first put allocates arrays sized from
        // count; with a count of 0 nothing is allocated.
        for (int i = 0; i < count; i++) {
            Object key = stream.readObject();
            Object value = stream.readObject();
            put(key, value);
        }
    }
}
