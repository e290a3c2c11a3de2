/*
 * Null-tolerant equality: identical references, including two nulls, match; otherwise the first
 * argument's equals decides.
 */
package app.core;

public abstract class ObjectUtils {
    public static boolean safeEquals(Object obj, Object obj2) {
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    public static boolean equal(Object obj, Object obj2) {
        return safeEquals(obj, obj2);
    }
}
