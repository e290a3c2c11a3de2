/*
 * Fixed-size List of Integers over the index range [from, to) of a shared int array. Reads and
 * writes go straight to that array, so views and sublists of it see each other's changes. Elements
 * can be replaced, but AbstractList rejects adding or removing them. Searches, equality and
 * hashing scan the range directly instead of boxing each element.
 */
package app.collections;

import base.Preconditions;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class IntArrayView extends AbstractList implements RandomAccess, Serializable {
    public final int[] values;
    public final int from;
    public final int to;

    public IntArrayView(int from, int to, int[] values) {
        this.values = values;
        this.from = from;
        this.to = to;
    }

    @Override
    public final boolean contains(Object o) {
        // Only Integer arguments can match; any other object, including null, gives false.
        if (o instanceof Integer) {
            int target = (Integer) o;
            int found = -1;
            for (int index = this.from; index < this.to; index++) {
                if (this.values[index] == target) {
                    found = index;
                    break;
                }
            }
            return found != -1;
        }
        return false;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Two views are compared element by element over their own ranges, so equal numbers at
        // different offsets or in different arrays still match. Other lists fall back to
        // AbstractList's element-wise comparison.
        if (o instanceof IntArrayView) {
            IntArrayView other = (IntArrayView) o;
            int otherSize = other.to - other.from;
            int size = this.to - this.from;
            if (otherSize == size) {
                for (int offset = 0; offset < size; offset++) {
                    if (this.values[this.from + offset] != other.values[other.from + offset]) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return super.equals(o);
    }

    @Override
    public final Object get(int index) {
        // The index is relative to the view: with from=2, get(0) reads values[2].
        Preconditions.checkIndex(index, this.to - this.from);
        return this.values[this.from + index];
    }

    @Override
    public final int hashCode() {
        // This gives the same result as List.hashCode over the boxed values, because an Integer
        // hashes to its value: [1, 2] gives (1*31+1)*31+2 = 994.
        int result = 1;
        for (int index = this.from; index < this.to; index++) {
            result = result * 31 + this.values[index];
        }
        return result;
    }

    @Override
    public final int indexOf(Object o) {
        if (o instanceof Integer) {
            int target = (Integer) o;
            int found = -1;
            for (int index = this.from; index < this.to; index++) {
                if (this.values[index] == target) {
                    found = index;
                    break;
                }
            }
            // found is an absolute array position, so subtracting from makes it view-relative:
            // with from=2, a match at values[3] returns 1.
            if (found >= 0) {
                return found - this.from;
            }
            return -1;
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        // Returns false without checking the range; subList never builds an empty view and returns
        // Collections.emptyList() instead.
        return false;
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (o instanceof Integer) {
            int target = (Integer) o;
            int found = -1;
            // Scans backwards so that the last match in the range wins.
            for (int index = this.to - 1; index >= this.from; index--) {
                if (this.values[index] == target) {
                    found = index;
                    break;
                }
            }
            if (found >= 0) {
                return found - this.from;
            }
            return -1;
        }
        return -1;
    }

    @Override
    public final Object set(int index, Object element) {
        // The cast runs before the index check, so a non-Integer element fails even when the index
        // is bad; a null Integer fails when it is unboxed.
        Integer value = (Integer) element;
        Preconditions.checkIndex(index, this.to - this.from);
        int position = this.from + index;
        int previous = this.values[position];
        // Writes through to the shared array, so every view covering this position sees the new
        // value.
        this.values[position] = value;
        return previous;
    }

    @Override
    public final int size() {
        return this.to - this.from;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        // Bounds are checked against the view's size, then shifted by from: with from=2,
        // subList(1, 3) covers values[3] and values[4].
        Preconditions.checkRange(fromIndex, toIndex, this.to - this.from);
        if (fromIndex == toIndex) {
            return Collections.emptyList();
        } else {
            return new IntArrayView(this.from + fromIndex, this.from + toIndex, this.values);
        }
    }

    @Override
    public final String toString() {
        int end = this.to;
        int index = this.from;
        // Capacity allows five characters per element. The first element is appended before the
        // loop, so the view must hold at least one element.
        StringBuilder builder = new StringBuilder((end - index) * 5);
        builder.append('[');
        int[] values = this.values;
        builder.append(values[index]);

        while (++index < end) {
            builder.append(", ");
            builder.append(values[index]);
        }
        return builder.append(']').toString();
    }
}
