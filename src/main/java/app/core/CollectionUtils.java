/*
 * Removes from a RemovableCollection every element found in another collection and reports whether
 * anything changed.
 */
package app.core;

import app.collections.RemovableCollection;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public abstract class CollectionUtils {
    public static boolean removeAll(RemovableCollection removableCollection, Collection collection) {
        // Dereferences collection so a null argument fails before the target is touched.
        collection.getClass();
        // A non-Set argument, or a set no larger than the target, is walked removing each of its
        // elements; otherwise the target is scanned and entries the set contains are dropped
        // through its iterator, so the smaller side is the one walked.
        if (!(collection instanceof Set) || collection.size() <= removableCollection.size()) {
            boolean anyChanged = false;
            Iterator it = collection.iterator();
            while (it.hasNext()) {
                anyChanged |= removableCollection.remove(it.next());
            }
            return anyChanged;
        }
        Iterator iterator = removableCollection.iterator();
        boolean changed = false;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (collection.contains(next)) {
                iterator.remove();
                changed = true;
            }
        }
        return changed;
    }
}
