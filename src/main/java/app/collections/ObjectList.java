/*
 * Append-only list of non-null objects. The array grows by about half plus one, and a shared flag
 * makes the next add copy the array before writing to it.
 */
package app.collections;

import java.util.Arrays;

public final class ObjectList {
    public Object[] items = new Object[4];
    public boolean shared;
    public int size = 0;

    /**
     * Example: old 4, min 5 gives 4 + 2 + 1 = 7; old 4, min 20 gives highestOneBit(19) << 1 = 32.
     * A negative minCapacity, as when size + 1 overflows, throws AssertionError.
     */
    public static int newCapacity(int oldCapacity, int minCapacity) {
        if (minCapacity >= 0) {
            int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
            if (newCapacity < minCapacity) {
                newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
            }
            return newCapacity < 0 ? Integer.MAX_VALUE : newCapacity;
        }
        throw new AssertionError("cannot store more than MAX_VALUE elements");
    }

    public final void add(Object obj) {
        // A null element throws NullPointerException here, before any state changes.
        obj.getClass();
        int requiredSize = this.size + 1;
        Object[] currentItems = this.items;
        int length = currentItems.length;
        if (length < requiredSize) {
            this.items = Arrays.copyOf(currentItems, newCapacity(length, requiredSize));
            this.shared = false;
        } else if (this.shared) {
            // Copy on write when the array is shared.
            this.items = (Object[]) currentItems.clone();
            this.shared = false;
        }
        Object[] target = this.items;
        int index = this.size;
        this.size = index + 1;
        target[index] = obj;
    }
}
