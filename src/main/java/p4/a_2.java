/*
 * Arithmetic progression of ints that starts at first and moves by step. The stored last is
 * snapped to the final value the step actually reaches, and iteration, equality and printing all
 * work from these three fields.
 */
package p4;

import java.util.Iterator;

/**
 * kotlin.ranges.IntProgression under its R8 name: first in c, last in d (already adjusted to the
 * last value the step reaches), step in e.
 */
public class a_2 implements Iterable<Integer> {
    public final int c;
    public final int d;
    public final int e;

    public a_2(int first, int last, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        // Int.MIN_VALUE is refused because lastElement negates a negative step, and that negation
        // would overflow.
        if (step == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        }
        this.c = first;
        // Example: first 1, last 10, step 4: differenceModulo(10, 1, 4) is (2 - 1) mod 4 = 1, so d
        // becomes 9 and the progression is 1, 5, 9.
        this.d = lastElement(first, last, step);
        this.e = step;
    }

    /** kotlin.internal.ProgressionUtilKt.getProgressionLastElement. */
    private static int lastElement(int start, int end, int step) {
        if (step > 0) {
            return start >= end ? end : end - differenceModulo(end, start, step);
        }
        return start <= end ? end : end + differenceModulo(start, end, -step);
    }

    /**
     * Reducing both operands first keeps the subtraction from overflowing, and the result stays in
     * 0..m-1.
     */
    private static int differenceModulo(int a, int b, int m) {
        return mod(mod(a, m) - mod(b, m), m);
    }

    private static int mod(int a, int m) {
        // Java's % keeps the sign of a, so a negative remainder is shifted up by m; for example,
        // -3 mod 4 gives -3 + 4 = 1.
        int r = a % m;
        return r >= 0 ? r : r + m;
    }

    public boolean isEmpty() {
        // Empty when first already lies beyond last in the step's direction, for example 5..1 with
        // step 1.
        return this.e > 0 ? this.c > this.d : this.c < this.d;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new b(this.c, this.d, this.e);
    }

    public boolean equals(Object other) {
        if (!(other instanceof a_2)) {
            return false;
        }
        a_2 that = (a_2) other;
        // Every pair of empty progressions compares equal whatever their fields, which matches the
        // shared hash of -1.
        return (isEmpty() && that.isEmpty()) || (this.c == that.c && this.d == that.d && this.e == that.e);
    }

    public int hashCode() {
        return isEmpty() ? -1 : (((this.c * 31) + this.d) * 31) + this.e;
    }

    public String toString() {
        // A negative step prints with downTo and the step's magnitude, for example 5 downTo 1 step
        // 2.
        return this.e > 0 ? this.c + ".." + this.d + " step " + this.e : this.c + " downTo " + this.d + " step " + (-this.e);
    }
}
