package base;

import app.core.IndexChecks;

/**
 * Index preconditions of a list view: checkIndex for an element, checkRange for a sub-range.
 */
public abstract class Preconditions extends IndexChecks {
    public static void checkRange(int fromIndex, int toIndex, int size) {
        checkPositionIndexes(fromIndex, toIndex, size);
    }
}
