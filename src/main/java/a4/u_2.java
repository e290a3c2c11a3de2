/*
 * One shared, read-only empty map whose entry set is always empty, equal to any empty Map.
 */
package a4;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/** kotlin.collections.EmptyMap under its R8 name: the shared immutable empty map c. */
public final class u_2 extends AbstractMap implements Serializable {
    public static final u_2 c = new u_2();

    private u_2() {
    }

    @Override
    public Set entrySet() {
        return Collections.emptySet();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Map && ((Map) other).isEmpty();
    }

    @Override
    public int hashCode() {
        // 0 is the Map hash of no entries, the sum over an empty entry set, so it matches other
        // empty maps.
        return 0;
    }

    @Override
    public String toString() {
        return "{}";
    }
}
