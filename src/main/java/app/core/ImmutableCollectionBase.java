package app.core;

import java.util.AbstractCollection;
import java.util.Collection;

/**
 * Guava's ImmutableCollection: a read-only collection; every mutator throws.
 */
public abstract class ImmutableCollectionBase extends AbstractCollection {

    /**
     * Copies the elements into other from index 0 and returns how many were written.
     */
    public int copyInto(Object[] other) {
        int i = 0;
        for (Object element : this) {
            other[i++] = element;
        }
        return i;
    }

    /**
     * The array backing this collection, or null when it has none.
     */
    public Object[] getBackingArray() {
        return null;
    }

    public int getStartIndex() {
        throw new UnsupportedOperationException();
    }

    public int getEndIndex() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }
}
