/*
 * Keeps one key's values as a view that stays in step with owner.cache, the map from key to
 * collection. Every read calls refreshIfEmpty first, so an empty view picks up a collection stored
 * for its key since. add puts the collection into the map when it goes from empty to non-empty,
 * and remove and clear take the key out when it empties. A view with an ancestor hands these map
 * updates up to the root view, and only the root touches the map.
 */
package app.collections;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

/**
 * Guava's AbstractMapBasedMultimap.WrappedCollection: a live view of the values of one key. It
 * adds its collection to the owner's map when it gets its first value and removes it when it is
 * emptied; a view taken while the key was absent picks up a collection added later.
 */
public class WrappedCollection extends AbstractCollection {
    public final MapBaseImpl owner;
    public final Object key;
    public Collection collection;
    public final WrappedCollection ancestor;
    public final Collection ancestorDelegate;

    public WrappedCollection(MapBaseImpl owner, Object key, List list, WrappedCollection ancestor) {
        this.owner = owner;
        this.key = key;
        this.collection = list;
        this.ancestor = ancestor;
        // Remembers the ancestor's collection at creation so refreshIfEmpty can tell if the
        // ancestor later switched to another one.
        this.ancestorDelegate = ancestor == null ? null : ancestor.collection;
    }

    public final void refreshIfEmpty() {
        if (ancestor != null) {
            ancestor.refreshIfEmpty();
            // If the ancestor swapped its collection, this view's collection may no longer be the
            // one in the map, so it fails fast instead of reading stale values.
            if (ancestor.collection != ancestorDelegate) {
                throw new ConcurrentModificationException();
            }
        } else if (collection.isEmpty()) {
            Collection newDelegate = (Collection) owner.cache.get(key);
            if (newDelegate != null) {
                collection = newDelegate;
            }
        }
    }

    public final void removeIfEmpty() {
        if (ancestor != null) {
            ancestor.removeIfEmpty();
        } else if (collection.isEmpty()) {
            owner.cache.remove(key);
        }
    }

    public final void addToMap() {
        if (ancestor != null) {
            ancestor.addToMap();
        } else {
            owner.cache.put(key, collection);
        }
    }

    @Override
    public final int size() {
        refreshIfEmpty();
        return collection.size();
    }

    @Override
    public final Iterator iterator() {
        refreshIfEmpty();
        return new WrappedIterator(this);
    }

    @Override
    public final boolean contains(Object o) {
        refreshIfEmpty();
        return collection.contains(o);
    }

    @Override
    public final boolean add(Object value) {
        refreshIfEmpty();
        // The check must come before the add: only a first value moves the collection into the
        // map, e.g. adding x to an empty view puts key -> [x] in owner.cache.
        boolean wasEmpty = collection.isEmpty();
        boolean changed = collection.add(value);
        if (changed && wasEmpty) {
            addToMap();
        }
        return changed;
    }

    @Override
    public final boolean remove(Object o) {
        refreshIfEmpty();
        boolean changed = collection.remove(o);
        if (changed) {
            removeIfEmpty();
        }
        return changed;
    }

    @Override
    public final void clear() {
        // size() refreshes first, so a view that is still empty returns here without touching the
        // map.
        if (size() == 0) {
            return;
        }
        collection.clear();
        removeIfEmpty();
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        refreshIfEmpty();
        return collection.equals(object);
    }

    @Override
    public final int hashCode() {
        refreshIfEmpty();
        return collection.hashCode();
    }

    @Override
    public final String toString() {
        refreshIfEmpty();
        return collection.toString();
    }
}
