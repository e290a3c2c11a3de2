/*
 * Supplies the List behaviour shared by the immutable lists, built on the subclass's size() and
 * get(i). The index-based add, addAll, remove and set all throw UnsupportedOperationException.
 * Search, equality, hashing, iteration and sublists are derived from size() and get(i). Sublists
 * become ImmutableSubList views over the same list instead of copies, and empty lists share
 * EMPTY_ITERATOR.
 */
package app.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableListBase extends ImmutableCollectionBase implements List, RandomAccess {
    /**
     * Handed out by listIterator for any empty list, so iterating an empty list creates no new
     * iterator.
     */
    public static final ImmutableListIterator EMPTY_ITERATOR = new ImmutableListIterator(ArrayImmutableList.EMPTY, 0);

    @Override
    public int copyInto(Object[] other) {
        int size = size();
        for (int i = 0; i < size; i++) {
            other[i] = get(i);
        }
        return size;
    }

    @Override
    public final void add(int index, Object thing) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int index, Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean contains(Object object) {
        return indexOf(object) >= 0;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof List)) {
            return false;
        }
        List list = (List) object;
        int size = size();
        if (size != list.size()) {
            return false;
        }
        if (list instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                Object element = get(i);
                Object otherElement = list.get(i);
                if (element != otherElement && (element == null || !element.equals(otherElement))) {
                    return false;
                }
            }
            return true;
        }
        ImmutableListIterator ownIterator = listIterator(0);
        Iterator it = list.iterator();
        Object next;
        Object otherNext;
        do {
            if (!ownIterator.hasNext()) {
                return !it.hasNext();
            }
            if (!it.hasNext()) {
                return false;
            }
            next = ownIterator.next();
            otherNext = it.next();
        } while (next == otherNext || next != null && next.equals(otherNext));
        return false;
    }

    @Override
    public final int hashCode() {
        int size = size();
        int hash = 1;
        for (int i = 0; i < size; i++) {
            hash = hash * 31 + get(i).hashCode();
        }
        return hash;
    }

    @Override
    public final int indexOf(Object object) {
        if (object == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (object.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final int lastIndexOf(Object object) {
        if (object == null) {
            return -1;
        }
        // Scans from the last index down, so the highest matching index is returned.
        for (int size = size() - 1; size >= 0; size--) {
            if (object.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int index, Object thing) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ImmutableListBase subList(int fromIndex, int toIndex) {
        // After IndexChecks validates the range against size(), the whole range returns this and
        // an empty range returns ArrayImmutableList.EMPTY. Any other range returns a view: for
        // size 5, subList(1, 4) gives an ImmutableSubList at offset 1 with length 3.
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, size());
        int count = toIndex - fromIndex;
        if (count == size()) {
            return this;
        }
        if (count == 0) {
            return ArrayImmutableList.EMPTY;
        }
        return new ImmutableSubList(this, fromIndex, count);
    }

    @Override
    public final ImmutableListIterator listIterator(int index) {
        int size = size();
        // Allows positions 0 through size inclusive, because a list iterator's position sits
        // between elements.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(IndexChecks.badPositionIndex(index, size, "index"));
        }
        return isEmpty() ? EMPTY_ITERATOR : new ImmutableListIterator(this, index);
    }
}
