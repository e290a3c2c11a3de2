/*
 * Adds each element to the destination and reports whether any add changed it.
 */
package a4;

import java.util.Collection;

/** kotlin.collections.CollectionsKt (MutableCollections) under its R8 name. */
public final class q_2 {
    private q_2() {
    }

    /** destination.addAll(elements); true when destination changed. */
    public static boolean r(Iterable elements, Collection destination) {
        // A Collection goes through one addAll call; any other Iterable is added element by
        // element.
        if (elements instanceof Collection) {
            return destination.addAll((Collection) elements);
        }
        boolean changed = false;
        for (Object element : elements) {
            if (destination.add(element)) {
                changed = true;
            }
        }
        return changed;
    }
}
