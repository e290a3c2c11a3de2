/*
 * Wraps the given array without copying it and shows only its first size slots. The backing array,
 * start 0 and end size let callers copy the range directly, and copyInto writes exactly size
 * elements.
 */
package app.core;

/**
 * Guava's RegularImmutableList: the first size elements of an array.
 */
public final class ArrayImmutableList extends ImmutableListBase {
    public static final ArrayImmutableList EMPTY = new ArrayImmutableList(new Object[0], 0);
    public final transient Object[] array;
    public final transient int size;

    public ArrayImmutableList(Object[] array, int size) {
        this.array = array;
        this.size = size;
    }

    @Override
    public final Object get(int index) {
        // Checks against size, not array.length, so for size 2 over a length-4 array, get(2) is
        // rejected.
        IndexChecks.checkElementIndex(index, size);
        return array[index];
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final Object[] getBackingArray() {
        return array;
    }

    @Override
    public final int getStartIndex() {
        return 0;
    }

    @Override
    public final int getEndIndex() {
        return size;
    }

    @Override
    public final int copyInto(Object[] other) {
        System.arraycopy(array, 0, other, 0, size);
        return size;
    }
}
