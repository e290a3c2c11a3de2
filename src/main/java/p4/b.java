/*
 * Walks a progression by adding step until it returns the precomputed final element, then clears
 * e. Callers may read e directly in place of hasNext.
 */
package p4;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * kotlin.ranges.IntProgressionIterator under its R8 name; e is hasNext, read by the callers as a
 * field.
 */
public final class b implements Iterator<Integer> {
    private final int step;
    private final int finalElement;
    public boolean e;
    private int next;

    public b(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        this.e = step > 0 ? first <= last : first >= last;
        // When empty, next equals finalElement and e is false, so nextInt throws
        // NoSuchElementException.
        this.next = this.e ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.e;
    }

    public int nextInt() {
        int value = this.next;
        // Stopping on equality with finalElement, instead of comparing against it, never steps
        // past the end and so cannot overflow; this relies on last already being snapped to a
        // value the step reaches.
        if (value == this.finalElement) {
            if (!this.e) {
                throw new NoSuchElementException();
            }
            this.e = false;
        } else {
            this.next += this.step;
        }
        return value;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
