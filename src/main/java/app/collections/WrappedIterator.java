/*
 * Iterates a map whose values are collections, in a mode fixed by the constructor used. Mode 0
 * walks one owner's collection. Before each hasNext and next, it throws
 * ConcurrentModificationException if the owner no longer holds the collection object captured at
 * start. Mode 1 walks the backing map's entries, returning each key with a new wrapper around its
 * List value, while mode 2 returns keys. Both save what next produced in current so remove can
 * delete the key and clear its values.
 */
package app.collections;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.RandomAccess;

public class WrappedIterator implements Iterator {
  public Object current;
  public final Iterator delegate;
  // 0: over a wrapped collection, 1: over the entries of an asMap view, 2: over the keys of a key set view
  public final int kind;
  public final Object owner;

  public WrappedIterator(WrappedCollection wrappedCollection) {
    this.kind = 0;
    this.owner = wrappedCollection;
    Collection collection = wrappedCollection.collection;
    this.current = collection;
    // A List gets listIterator() so that WrappedListIterator, which calls this constructor, can
    // cast delegate to ListIterator.
    this.delegate = collection instanceof List ? ((List) collection).listIterator() : collection.iterator();
  }

  /**
   * As in the AsMapView constructor, current starts null, so remove before any next throws
   * IllegalStateException.
   */
  public WrappedIterator(KeySetView keySetView, Iterator it) {
    this.kind = 2;
    this.delegate = it;
    this.owner = keySetView;
  }

  public WrappedIterator(WrappedCollection wrappedCollection, ListIterator listIterator) {
    this.kind = 0;
    this.owner = wrappedCollection;
    this.current = wrappedCollection.collection;
    this.delegate = listIterator;
  }

  public WrappedIterator(AsMapView asMapView) {
    this.kind = 1;
    this.owner = asMapView;
    this.delegate = asMapView.backing.entrySet().iterator();
  }

  /**
   * Calls refreshIfEmpty on the owner first, then compares the owner's collection with current by
   * identity; any other object, even an equal one, throws.
   */
  public void checkForComodification() {
    WrappedCollection wrappedCollection = (WrappedCollection) this.owner;
    wrappedCollection.refreshIfEmpty();
    if (wrappedCollection.collection != this.current) {
      throw new ConcurrentModificationException();
    }
  }

  @Override // java.util.Iterator
  public final boolean hasNext() {
    switch (this.kind) {
      case 0:
        checkForComodification();
        return this.delegate.hasNext();
      case 1:
        return this.delegate.hasNext();
      default:
        return this.delegate.hasNext();
    }
  }

  @Override // java.util.Iterator
  public final Object next() {
    switch (this.kind) {
      case 0:
        checkForComodification();
        return this.delegate.next();
      case 1:
        Map.Entry entry = (Map.Entry) this.delegate.next();
        this.current = (Collection) entry.getValue();
        Object key = entry.getKey();
        Collection collection = (Collection) entry.getValue();
        MapBaseImpl mapBaseImpl = (MapBaseImpl) ((AsMapView) this.owner).owner;
        mapBaseImpl.getClass();
        List list = (List) collection;
        // The value is cast to List, so a non-List value throws ClassCastException; RandomAccess
        // lists get WrappedRandomAccessList, others a plain WrappedCollection.
        WrappedCollection wrappedRandomAccessList = list instanceof RandomAccess ? new WrappedRandomAccessList(mapBaseImpl, key, list, null) : new WrappedCollection(mapBaseImpl, key, list, null);
        MapEntryImpl mapEntryImpl = new MapEntryImpl(key, wrappedRandomAccessList);
        return mapEntryImpl;
      default:
        Map.Entry entry2 = (Map.Entry) this.delegate.next();
        this.current = entry2;
        return entry2.getKey();
    }
  }

  @Override // java.util.Iterator
  public final void remove() {
    switch (this.kind) {
      case 0:
        // No current check here; a remove without a preceding next is left to the delegate's own
        // rules.
        this.delegate.remove();
        ((WrappedCollection) this.owner).removeIfEmpty();
        return;
      case 1:
        if (this.current == null) {
          throw new IllegalStateException("no calls to next() since the last call to remove()");
        }
        this.delegate.remove();
        ((MapBaseImpl) ((AsMapView) this.owner).owner).getClass();
        ((Collection) this.current).size();
        ((Collection) this.current).clear();
        this.current = null;
        return;
      default:
        Map.Entry entry = (Map.Entry) this.current;
        if (entry == null) {
          throw new IllegalStateException("no calls to next() since the last call to remove()");
        }
        // The value is read from the saved entry before delegate.remove drops it from the map,
        // then cleared.
        Collection collection = (Collection) entry.getValue();
        this.delegate.remove();
        ((KeySetView) this.owner).map.getClass();
        collection.size();
        collection.clear();
        this.current = null;
        return;
    }
  }
}
