/*
 * Removes from an ElementSet every element found in a collection and returns whether the set
 * changed, choosing whichever loop touches fewer elements.
 */
package app.core;

import app.collections.ElementSet;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public abstract class CollectionUtils2 {
    public static boolean removeAllFrom(ElementSet target, Collection collection) {
        boolean changed = false;
        // A null collection throws NullPointerException here, before any element is touched.
        collection.getClass();
        // Iterate the smaller side when the argument is a large set
        if ((collection instanceof Set) && collection.size() > target.size()) {
            // With a target of 3 and a Set of 1,000 this does 3 contains checks instead of 1,000
            // removes; removing through the iterator keeps the loop valid.
            Iterator iterator = target.iterator();
            while (iterator.hasNext()) {
                if (collection.contains(iterator.next())) {
                    iterator.remove();
                    changed = true;
                }
            }
            return changed;
        }
        for (Object o : collection) {
            changed |= target.remove(o);
        }
        return changed;
    }
}
