/*
 * Throws IndexOutOfBoundsException with a message naming the bound that failed, and returns
 * quietly otherwise. A negative size is reported as IllegalArgumentException only while that
 * message is being built.
 */
package app.core;

/**
 * Guava's index preconditions.
 */
public abstract class IndexChecks {

    public static int checkElementIndex(int index, int size) {
        // Valid element indexes run from 0 to size-1, e.g. index 3 with size 3 fails with "must be
        // less than size (3)".
        if (index < 0 || index >= size) {
            String message;
            if (index < 0) {
                message = "index (" + index + ") must not be negative";
            } else if (size < 0) {
                throw new IllegalArgumentException("negative size: " + size);
            } else {
                message = "index (" + index + ") must be less than size (" + size + ")";
            }
            throw new IndexOutOfBoundsException(message);
        }
        return index;
    }

    public static int checkIndex(int index, int size) {
        return checkElementIndex(index, size);
    }

    public static void checkPositionIndexes(int start, int end, int size) {
        // Positions may equal size, so start 0 with end size passes; with size 5, start 2 and end
        // 1 fails because end is below start.
        if (start < 0 || end < start || end > size) {
            String message;
            // The start bound is reported first, then the end bound, and only after both does the
            // order of the two come in.
            if (start < 0 || start > size) {
                message = badPositionIndex(start, size, "start index");
            } else if (end < 0 || end > size) {
                message = badPositionIndex(end, size, "end index");
            } else {
                message = "end index (" + end + ") must not be less than start index (" + start + ")";
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    public static String badPositionIndex(int index, int size, String desc) {
        if (index < 0) {
            return desc + " (" + index + ") must not be negative";
        }
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        return desc + " (" + index + ") must not be greater than size (" + size + ")";
    }
}
