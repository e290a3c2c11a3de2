/*
 * One shared, read-only empty set: its iterator yields nothing, its size is 0, and it equals any
 * empty Set.
 */
package a4;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/** kotlin.collections.EmptySet under its R8 name: the shared immutable empty set c. */
public final class v_2 extends AbstractSet implements Serializable {
    public static final v_2 c = new v_2();

    private v_2() {
    }

    @Override
    public Iterator iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Set && ((Set) other).isEmpty();
    }

    @Override
    public int hashCode() {
        // 0 is the Set hash of no elements, an empty sum, matching HashSet and other empty sets.
        return 0;
    }

    @Override
    public String toString() {
        return "[]";
    }
}
