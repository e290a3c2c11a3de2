/*
 * Presents the entries of an AsMapView as a set. Reads such as contains and size go to the view's
 * map. Removals go to the owning MapBaseImpl's cache and also empty the removed value collection.
 * Bulk removal and retention first try the generic path and fall back when it throws
 * UnsupportedOperationException. In that case removeAll removes entries one at a time, and
 * retainAll turns the matching entries into keys and hands them to the owner's key-set view.
 */
package app.collections;

import androidx.emoji2.text.t_2;
import app.core.CollectionUtils2;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class CacheEntrySetView extends ProgressCallback {
    /**
     * Its map answers lookups and size, and its owner, cast to MapBaseImpl, holds the cache that
     * removals change.
     */
    public final AsMapView backingMap;

    public CacheEntrySetView(AsMapView asMapView) {
        super(0);
        this.backingMap = asMapView;
    }

    @Override
    public final void clear() {
        this.backingMap.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        Collection entrySet = this.backingMap.map.entrySet();
        entrySet.getClass();
        // A lookup that throws ClassCastException or NullPointerException, as a map may for a
        // foreign or null key, counts as not contained.
        try {
            return entrySet.contains(obj);
        } catch (ClassCastException | NullPointerException unused) {
            return false;
        }
    }

    @Override
    public final boolean isEmpty() {
        return this.backingMap.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new WrappedIterator(this.backingMap);
    }

    @Override
    public final boolean remove(Object obj) {
        // Returning early here means only objects the entry set reports as members reach the cast
        // to Map.Entry.
        if (!contains(obj)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        Objects.requireNonNull(entry);
        Object key = entry.getKey();
        AsMapView asMapView = this.backingMap;
        MapBaseImpl mapBaseImpl = (MapBaseImpl) asMapView.owner;
        CompactHashMap cache = mapBaseImpl.cache;
        cache.getClass();
        Object removed = null;
        try {
            // The whole key is dropped from the owner's cache; if the cache throws
            // ClassCastException or NullPointerException, removed stays null and nothing is
            // cleared.
            removed = cache.remove(key);
        } catch (ClassCastException | NullPointerException unused) {
        }
        Collection collection = (Collection) removed;
        if (collection != null) {
            collection.size();
            // Clearing the removed value collection means anything still holding a reference to it
            // sees it empty.
            collection.clear();
        }
        // Returns true once contains succeeded, even when the cache had no value under the key.
        return true;
    }

    @Override
    public final boolean removeAll(Collection collection) {
        try {
            // A null argument throws NullPointerException before any work is done.
            if (collection == null) {
                throw null;
            }
            return CollectionUtils2.removeAllFrom(this, collection);
        } catch (UnsupportedOperationException unused) {
            // Fallback after UnsupportedOperationException: the result is true if any single
            // removal returned true.
            Iterator it = collection.iterator();
            boolean changed = false;
            while (it.hasNext()) {
                changed |= remove(it.next());
            }
            return changed;
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        try {
            if (collection == null) {
                throw null;
            }
            return super.retainAll(collection);
        } catch (UnsupportedOperationException unused) {
            // Capacity for a hash set that holds the given number of keys without resizing.
            int size = collection.size();
            // Example: 2 elements give capacity 3; 10 give ceil(10 / 0.75) = 14; from 2^30 upward
            // the capacity is Integer.MAX_VALUE; a negative size throws IllegalArgumentException.
            if (size < 3) {
                if (size < 0) {
                    String message = t_2.i(size, "expectedSize cannot be negative but was: ");
                    throw new IllegalArgumentException(message);
                }
                size++;
            } else if (size < 1073741824) {
                size = (int) Math.ceil(size / 0.75);
            } else {
                size = Integer.MAX_VALUE;
            }
            HashSet hashSet = new HashSet(size);
            for (Object obj : collection) {
                // Only entries this set contains contribute their keys, so the key of an entry
                // whose value differs is not kept.
                if (contains(obj) && (obj instanceof Map.Entry)) {
                    hashSet.add(((Map.Entry) obj).getKey());
                }
            }
            MapBaseImpl mapBaseImpl = (MapBaseImpl) this.backingMap.owner;
            KeySetView keySetView = mapBaseImpl.keySetCache;
            // Builds the owner's key-set view on first use and stores it in keySetCache, so later
            // calls reuse the same view.
            if (keySetView == null) {
                CompactHashMap cache = mapBaseImpl.cache;
                keySetView = new KeySetView(mapBaseImpl, cache);
                mapBaseImpl.keySetCache = keySetView;
            }
            // Retaining by key removes every key of the owner that was not collected above.
            return keySetView.retainAll(hashSet);
        }
    }

    @Override
    public final int size() {
        // Size comes from the same map that contains reads.
        return this.backingMap.map.size();
    }
}
