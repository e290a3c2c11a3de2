package o3;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** kotlin.collections.SetsKt under its R8 name: a setOf(element), b setOf(elements). */
public final class a_2 {
    private a_2() {
    }

    /** setOf(element): an immutable one-element set. */
    public static Set a(Object element) {
        return Collections.singleton(element);
    }

    /** setOf(elements): the distinct elements in order. */
    public static Set b(Object[] elements) {
        if (elements.length == 0) {
            return a4.v_2.c;
        }
        LinkedHashSet set = new LinkedHashSet(a4.x_2.b(elements.length));
        Collections.addAll(set, elements);
        return set;
    }
}
