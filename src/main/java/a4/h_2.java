/*
 * A growable double-ended queue over a circular array. The size elements start at slot c of d and
 * wrap past its end back to slot 0. Each logical index becomes a slot through k(c + index). Every
 * structural change bumps modCount for AbstractList's iterators.
 */
package a4;

import java.util.AbstractList;
import java.util.NoSuchElementException;

/**
 * kotlin.collections.ArrayDeque under its R8 name: a circular buffer d with head index c; k maps a
 * logical position past the head back into the buffer.
 */
public final class h_2 extends AbstractList {
    /**
     * A shared zero-length buffer, so a new deque allocates nothing until the first add; grow
     * replaces it.
     */
    private static final Object[] EMPTY = new Object[0];
    public int c;
    public Object[] d = EMPTY;
    private int size;

    public h_2() {
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public boolean isEmpty() {
        return this.size == 0;
    }

    /** positiveMod: an index into d. */
    public final int k(int index) {
        // One subtraction is enough because c and any index below size are each under d.length, so
        // their sum is below twice the length. With length 10, c 8 and index 3, 11 maps to slot 1.
        return index >= this.d.length ? index - this.d.length : index;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + this.size);
        }
        return this.d[k(this.c + index)];
    }

    @Override
    public Object set(int index, Object element) {
        Object old = get(index);
        this.d[k(this.c + index)] = element;
        return old;
    }

    @Override
    public boolean add(Object element) {
        addLast(element);
        return true;
    }

    public final void addFirst(Object element) {
        grow(this.size + 1);
        // grow runs first, so d is never empty here. The head steps back one slot, wrapping from 0
        // to the last slot (0 becomes 9 with length 10).
        this.c = this.c == 0 ? this.d.length - 1 : this.c - 1;
        this.d[this.c] = element;
        this.size++;
        this.modCount++;
    }

    public final void addLast(Object element) {
        grow(this.size + 1);
        this.d[k(this.c + this.size)] = element;
        this.size++;
        this.modCount++;
    }

    public final Object removeFirst() {
        if (this.size == 0) {
            throw new NoSuchElementException("ArrayDeque is empty.");
        }
        Object element = this.d[this.c];
        this.d[this.c] = null;
        this.c = k(this.c + 1);
        this.size--;
        this.modCount++;
        return element;
    }

    public final Object removeLast() {
        if (this.size == 0) {
            throw new NoSuchElementException("ArrayDeque is empty.");
        }
        int last = k(this.c + this.size - 1);
        Object element = this.d[last];
        this.d[last] = null;
        this.size--;
        this.modCount++;
        return element;
    }

    @Override
    public Object remove(int index) {
        if (index == 0) {
            return removeFirst();
        }
        if (index == this.size - 1) {
            return removeLast();
        }
        Object element = get(index);
        // Shifts every later element one slot toward the head; removeLast then drops the
        // now-duplicated final slot and updates size and modCount.
        for (int i = index; i < this.size - 1; i++) {
            this.d[k(this.c + i)] = this.d[k(this.c + i + 1)];
        }
        removeLast();
        return element;
    }

    @Override
    public void clear() {
        for (int i = 0; i < this.size; i++) {
            this.d[k(this.c + i)] = null;
        }
        this.c = 0;
        this.size = 0;
        this.modCount++;
    }

    /** Makes room for minCapacity elements, unwrapping the buffer so the head is at 0. */
    private void grow(int minCapacity) {
        if (minCapacity <= this.d.length) {
            return;
        }
        // Grows by half, or to 10 from empty: a full 10-slot buffer becomes 15.
        int capacity = Math.max(minCapacity, this.d.length == 0 ? 10 : this.d.length + (this.d.length >> 1));
        Object[] buffer = new Object[capacity];
        for (int i = 0; i < this.size; i++) {
            buffer[i] = this.d[k(this.c + i)];
        }
        this.d = buffer;
        this.c = 0;
    }
}
