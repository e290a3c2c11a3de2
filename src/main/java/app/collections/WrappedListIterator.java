/*
 * Adds the ListIterator operations to a mode-0 WrappedIterator over a WrappedCollection whose
 * collection must be a List. Each ListIterator method runs checkForComodification first and then
 * forwards to delegate cast to ListIterator. The int constructor starts that iterator at the given
 * index.
 */
package app.collections;

import java.util.List;
import java.util.ListIterator;

public final class WrappedListIterator extends WrappedIterator implements ListIterator {
    /**
     * Same object as owner, kept with its concrete type so add needs no cast.
     */
    public final WrappedCollection collection;

    public WrappedListIterator(WrappedCollection wrappedCollection) {
        super(wrappedCollection);
        this.collection = wrappedCollection;
    }

    public WrappedListIterator(WrappedCollection wrappedCollection, int i) {
        super(wrappedCollection, ((List) wrappedCollection.collection).listIterator(i));
        this.collection = wrappedCollection;
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        WrappedCollection wrappedCollection = this.collection;
        // Emptiness is read before adding, so addToMap runs only when this add put the first
        // element into an empty collection, e.g. size 0 to 1.
        boolean isEmpty = wrappedCollection.isEmpty();
        checkForComodification();
        ((ListIterator) this.delegate).add(obj);
        if (isEmpty) {
            wrappedCollection.addToMap();
        }
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        checkForComodification();
        return ((ListIterator) this.delegate).hasPrevious();
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        checkForComodification();
        return ((ListIterator) this.delegate).nextIndex();
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        checkForComodification();
        return ((ListIterator) this.delegate).previous();
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        checkForComodification();
        return ((ListIterator) this.delegate).previousIndex();
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        checkForComodification();
        ((ListIterator) this.delegate).set(obj);
    }
}
