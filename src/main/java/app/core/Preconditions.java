/*
 * Throws NullPointerException carrying the given message when obj is null.
 */
package app.core;

public abstract class Preconditions {
    public static void requireNonNull(Object obj, String str) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }
}
