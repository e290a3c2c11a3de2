/*
 * One shared, read-only empty list: every get throws, size is 0, and it equals any empty List.
 */
package a4;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

/** kotlin.collections.EmptyList under its R8 name: the shared immutable empty list c. */
public final class t_2 extends AbstractList implements RandomAccess, Serializable {
    public static final t_2 c = new t_2();

    private t_2() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + '.');
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // Equality goes by content, as List requires, so an empty ArrayList equals c.
        return other instanceof List && ((List) other).isEmpty();
    }

    @Override
    public int hashCode() {
        // 1 is the List hash of no elements, matching other empty lists.
        return 1;
    }

    @Override
    public String toString() {
        return "[]";
    }
}
