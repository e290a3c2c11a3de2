/*
 * Three-way comparison that returns zero for identical references, including two nulls.
 */
package app.core;

public abstract class Comparison {
    public static int compare(Comparable comparable, Comparable comparable2) {
        return comparable == comparable2 ? 0 : comparable.compareTo(comparable2);
    }
}
