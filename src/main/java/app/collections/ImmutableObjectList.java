/*
 * Fixed-size list view over an Object array in which only the first size slots count; EMPTY is a
 * shared zero-length instance.
 */
package app.collections;

import core.IndexChecks;

import java.util.Objects;

public final class ImmutableObjectList extends BaseImmutableList {
    public static final ImmutableObjectList EMPTY = new ImmutableObjectList(new Object[0], 0);
    /**
     * Kept as given, not copied, so slots past size are ignored and the internal accessors below
     * expose this same array.
     */
    public final transient Object[] array;
    public final transient int size;

    public ImmutableObjectList(Object[] array2, int size2) {
        this.array = array2;
        this.size = size2;
    }

    @Override
    public final Object get(int index) {
        // Rejects indexes outside 0 to size minus 1, then throws NullPointerException for a null
        // slot rather than returning it.
        IndexChecks.checkElementIndex(index, this.size);
        Object element = this.array[index];
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final Object[] internalArray() {
        return this.array;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final int internalLength() {
        return this.size;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        Object[] objArr = this.array;
        int i = this.size;
        System.arraycopy(objArr, 0, dst, 0, i);
        return i;
    }
}
