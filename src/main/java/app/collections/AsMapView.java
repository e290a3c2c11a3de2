/*
 * Lets callers see the owner's multimap as an ordinary map from each key to its values, while
 * every read and change goes straight to the one backing map. Looking up a key hands back a live
 * wrapper around the stored list. Removing or clearing empties the stored collections as well as
 * dropping their keys. The entry-set view is made on first use and kept.
 */
package app.collections;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;

/**
 * Guava's AbstractMapBasedMultimap.AsMap: the multimap seen as a map from each key to a live view of
 * its values. map, backing and delegate all name the same backing map of the owner.
 */
public final class AsMapView extends AbstractMap {
    public final MapBaseImpl owner;
    public final CompactHashMap map;
    public final CompactHashMap backing;
    public final CompactHashMap delegate;
    public final int kind;
    public transient CacheEntrySetView entrySetView;

    public AsMapView(MapBaseImpl owner, CompactHashMap map, int kind) {
        this.owner = owner;
        this.map = map;
        this.backing = map;
        this.delegate = map;
        this.kind = kind;
    }

    @Override
    public final Set entrySet() {
        // The view is built on the first call and reused after that, so every caller gets the same
        // entry set.
        CacheEntrySetView view = this.entrySetView;
        if (view == null) {
            view = new CacheEntrySetView(this);
            this.entrySetView = view;
        }
        return view;
    }

    @Override
    public final boolean containsKey(Object key) {
        try {
            // If the backing map throws on a null key or a key of the wrong type, the lookup
            // answers false instead.
            return map.containsKey(key);
        } catch (ClassCastException | NullPointerException unused) {
            return false;
        }
    }

    @Override
    public final Object get(Object key) {
        List list = (List) map.get(key);
        if (list == null) {
            return null;
        }
        // Lists that implement RandomAccess get the random-access wrapper; any other list gets the
        // general wrapper. Both are tied to the owner and the key, so changes made through them
        // reach the multimap.
        return list instanceof RandomAccess ? new WrappedRandomAccessList(owner, key, list, null) : new WrappedCollection(owner, key, list, null);
    }

    @Override
    public final Object remove(Object key) {
        Collection collection = (Collection) map.remove(key);
        if (collection == null) {
            return null;
        }
        // The caller gets a copy; the removed collection is emptied for views still holding it.
        ArrayList copy = new ArrayList(collection);
        collection.clear();
        return copy;
    }

    @Override
    public final int size() {
        // Counts keys, not values: keys a→[1,2] and b→[3] give 2.
        return map.size();
    }

    @Override
    public final void clear() {
        // Each value collection is emptied before the keys go, so wrappers handed out earlier by
        // get see them empty.
        Iterator it = map.values().iterator();
        while (it.hasNext()) {
            ((Collection) it.next()).clear();
        }
        map.clear();
    }

    @Override
    public final boolean equals(Object object) {
        // Equality and hash come from the backing map, so this view compares like the
        // key-to-collection map it stands for.
        return this == object || map.equals(object);
    }

    @Override
    public final int hashCode() {
        return map.hashCode();
    }

    @Override
    public final String toString() {
        return map.toString();
    }
}
