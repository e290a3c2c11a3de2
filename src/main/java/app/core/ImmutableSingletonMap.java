/*
 * Answers Map queries over one key-value pair held in a two-slot array, and rejects every mutator
 * with UnsupportedOperationException. Lookups go through get, which compares the stored key at
 * index 0 and returns the value at index 1; containsKey and getOrDefault are built on get. The
 * key, value and entry views are created on first request and cached in the three transient
 * fields, and equals, hashCode, containsValue and toString work through those cached views. In
 * every method both switch branches match apart from which view classes they create.
 */
package app.core;

import collections.EntrySetView;
import collections.KeySetView;
import collections.KeyValueSlice;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

// Read-only map holding exactly one pair, stored as [key, value]; kind selects which view classes back it.
public final class ImmutableSingletonMap implements Map, Serializable, cb {
    /**
     * Key at index 0, value at index 1; get requires both slots to be non-null.
     */
    public final transient Object[] entries;
    /**
     * 0 selects KeyOrValueList, EntryArraySet and MapKeySet; any other value selects
     * KeyValueSlice, EntrySetView and KeySetView. Because it is final, the same branch always
     * fills a cache, which keeps the casts in the getters consistent.
     */
    public final int kind;
    /**
     * Views stay null until first use; each getter casts its cache to the type its own kind branch
     * stores there.
     */
    public transient AbstractCollection keySetCache;
    public transient AbstractCollection entrySetCache;
    public transient AbstractCollection valuesCache;

    /**
     * Read-only for every kind: clear, put, putAll and remove all throw instead of changing the
     * pair.
     */
    @Override
    public final void clear() {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Relies on get returning null only for an absent key, which holds because get rejects a null
     * stored value.
     */
    @Override
    public final boolean containsKey(Object key) {
        switch (kind) {
            case 0:
                return get(key) != null;
            default:
                return get(key) != null;
        }
    }

    /**
     * Delegates to the cached values view over slot 1, the same object that values() returns,
     * creating it if needed.
     */
    @Override
    public boolean containsValue(Object value) {
        switch (kind) {
            case 0: {
                KeyOrValueList values = (KeyOrValueList) this.valuesCache;
                if (values == null) {
                    values = new KeyOrValueList(this.entries, 1);
                    this.valuesCache = values;
                }
                return values.contains(value);
            }
            default: {
                KeyValueSlice values = (KeyValueSlice) this.valuesCache;
                if (values == null) {
                    values = new KeyValueSlice(this.entries, 1);
                    this.valuesCache = values;
                }
                return values.contains(value);
            }
        }
    }

    /**
     * The entry view receives this map and the array; repeated calls return the same cached
     * instance.
     */
    @Override
    public final Set entrySet() {
        switch (kind) {
            case 0: {
                EntryArraySet entries = (EntryArraySet) this.entrySetCache;
                if (entries == null) {
                    entries = new EntryArraySet(this, this.entries);
                    this.entrySetCache = entries;
                }
                return entries;
            }
            default: {
                EntrySetView entries = (EntrySetView) this.entrySetCache;
                if (entries == null) {
                    entries = new EntrySetView(this, this.entries);
                    this.entrySetCache = entries;
                }
                return entries;
            }
        }
    }

    /**
     * Compares entry sets, so any Map holding exactly the same single pair is equal whatever its
     * class, as the Map contract requires.
     */
    @Override
    public boolean equals(Object object) {
        switch (kind) {
            case 0: {
                boolean result;
                if (this == object) {
                    result = true;
                } else if (object instanceof Map) {
                    Map map = (Map) object;
                    result = entrySet().equals(map.entrySet());
                } else {
                    result = false;
                }
                return result;
            }
            default: {
                boolean result;
                if (this == object) {
                    result = true;
                } else if (object instanceof Map) {
                    Map map = (Map) object;
                    result = entrySet().equals(map.entrySet());
                } else {
                    result = false;
                }
                return result;
            }
        }
    }

    /**
     * A null key returns null without reading the array. Otherwise the stored key's equals decides
     * the match, and requireNonNull throws NullPointerException if the key slot is null, or, on a
     * match, if the value slot is.
     */
    @Override
    public final Object get(Object key) {
        Object result;
        switch (kind) {
            case 0: {
                Object value = null;
                if (key != null) {
                    Object[] array = this.entries;
                    Object singleKey = array[0];
                    Objects.requireNonNull(singleKey);
                    // Example: with key "a" stored, get("a") yields the value in slot 1, while
                    // get("b") leaves value null.
                    if (singleKey.equals(key)) {
                        Object singleValue = array[1];
                        Objects.requireNonNull(singleValue);
                        value = singleValue;
                    }
                }
                result = value;
                return result == null ? null : result;
            }
            default: {
                Object value = null;
                if (key != null) {
                    Object[] array = this.entries;
                    Object singleKey = array[0];
                    Objects.requireNonNull(singleKey);
                    if (singleKey.equals(key)) {
                        Object singleValue = array[1];
                        Objects.requireNonNull(singleValue);
                        value = singleValue;
                    }
                }
                result = value;
                return result == null ? null : result;
            }
        }
    }

    /**
     * Falls back to defaultValue both for a null key and for a non-matching key, since get returns
     * null in both cases.
     */
    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        switch (kind) {
            case 0: {
                Object value = get(key);
                return value != null ? value : defaultValue;
            }
            default: {
                Object value = get(key);
                return value != null ? value : defaultValue;
            }
        }
    }

    /**
     * Sums the hash codes of the entries as Map.hashCode requires, so equal maps hash alike; with
     * one pair the result is that entry's hash. A null entry adds 0.
     */
    @Override
    public int hashCode() {
        int result;
        switch (kind) {
            case 0: {
                EntryArraySet entries = (EntryArraySet) this.entrySetCache;
                if (entries == null) {
                    entries = new EntryArraySet(this, this.entries);
                    this.entrySetCache = entries;
                }
                Iterator iterator = entries.iterator();
                result = 0;
                while (iterator.hasNext()) {
                    Object entry = iterator.next();
                    int entryHash = entry != null ? entry.hashCode() : 0;
                    result += entryHash;
                }
                return result;
            }
            default: {
                EntrySetView entries = (EntrySetView) this.entrySetCache;
                if (entries == null) {
                    entries = new EntrySetView(this, this.entries);
                    this.entrySetCache = entries;
                }
                Iterator iterator = entries.iterator();
                result = 0;
                while (iterator.hasNext()) {
                    Object entry = iterator.next();
                    int entryHash = entry != null ? entry.hashCode() : 0;
                    result += entryHash;
                }
                return result;
            }
        }
    }

    /**
     * Constant answers, together with size below: the map always holds its single pair.
     */
    @Override
    public boolean isEmpty() {
        switch (kind) {
            case 0:
                return false;
            default:
                return false;
        }
    }

    /**
     * Wraps a list over slot 0 in a set view tied to this map; the set is cached after the first
     * call.
     */
    @Override
    public Set keySet() {
        switch (kind) {
            case 0: {
                MapKeySet keySet = (MapKeySet) this.keySetCache;
                if (keySet == null) {
                    KeyOrValueList keys = new KeyOrValueList(this.entries, 0);
                    keySet = new MapKeySet(this, keys);
                    this.keySetCache = keySet;
                }
                return keySet;
            }
            default: {
                KeySetView keySet = (KeySetView) this.keySetCache;
                if (keySet == null) {
                    KeyValueSlice keys = new KeyValueSlice(this.entries, 0);
                    keySet = new KeySetView(this, keys);
                    this.keySetCache = keySet;
                }
                return keySet;
            }
        }
    }

    /**
     * Throws in both branches, as clear, putAll and remove do.
     */
    @Override
    public final Object put(Object key, Object value) {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void putAll(Map map) {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final Object remove(Object object) {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final int size() {
        switch (kind) {
            case 0:
                return 1;
            default:
                return 1;
        }
    }

    /**
     * Builds "{key=value}" from the entry set; for example, key "a" with value 1 gives "{a=1}".
     * The start capacity is min(8, 2^30) = 8 characters, and the builder grows for longer text.
     * The first flag puts ", " between entries, which with one pair is never appended.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 0: {
                StringBuilder sb = new StringBuilder((int) Math.min(8 * 1L, 1073741824L));
                sb.append('{');
                boolean first = true;
                for (Map.Entry entry : (Iterable<Map.Entry>) entrySet()) {
                    if (!first) {
                        sb.append(", ");
                    }
                    sb.append(entry.getKey());
                    sb.append('=');
                    sb.append(entry.getValue());
                    first = false;
                }
                sb.append('}');
                return sb.toString();
            }
            default: {
                StringBuilder sb = new StringBuilder((int) Math.min(8 * 1L, 1073741824L));
                sb.append('{');
                boolean first = true;
                for (Map.Entry entry : (Iterable<Map.Entry>) entrySet()) {
                    if (!first) {
                        sb.append(", ");
                    }
                    sb.append(entry.getKey());
                    sb.append('=');
                    sb.append(entry.getValue());
                    first = false;
                }
                sb.append('}');
                return sb.toString();
            }
        }
    }

    /**
     * Values view over slot 1; containsValue uses the same cached object.
     */
    @Override
    public Collection values() {
        switch (kind) {
            case 0: {
                KeyOrValueList values = (KeyOrValueList) this.valuesCache;
                if (values == null) {
                    values = new KeyOrValueList(this.entries, 1);
                    this.valuesCache = values;
                }
                return values;
            }
            default: {
                KeyValueSlice values = (KeyValueSlice) this.valuesCache;
                if (values == null) {
                    values = new KeyValueSlice(this.entries, 1);
                    this.valuesCache = values;
                }
                return values;
            }
        }
    }

    /**
     * The caller must supply key at 0 and value at 1. The array is stored by reference, so later
     * writes to it show up in get.
     */
    public ImmutableSingletonMap(Object[] entries, int kind) {
        this.kind = kind;
        this.entries = entries;
    }
}
