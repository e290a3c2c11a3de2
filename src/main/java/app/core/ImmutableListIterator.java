/*
 * Walks a read-only list with a cursor that sits between elements: next reads at the cursor and
 * then moves right, while previous moves left and then reads. The size is fixed at construction,
 * and hasNext compares against that count.
 */
package app.core;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * Guava's indexed list iterator over a read-only list; set, add and remove throw.
 */
public final class ImmutableListIterator implements ListIterator {
    public final ImmutableListBase list;
    public final int size;
    public int position;

    public ImmutableListIterator(ImmutableListBase list, int position) {
        this.list = list;
        this.size = list.size();
        this.position = position;
    }

    @Override
    public final boolean hasNext() {
        return position < size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Post-increment: from position 0, next returns element 0 and leaves position at 1, so
        // nextIndex is then 1 and previousIndex is 0.
        return list.get(position++);
    }

    @Override
    public final boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Pre-decrement returns the element just passed, so calling next and then previous gives
        // the same element twice.
        return list.get(--position);
    }

    @Override
    public final int nextIndex() {
        return position;
    }

    @Override
    public final int previousIndex() {
        return position - 1;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }
}
