/*
 * Presents a set view whose membership test asks map for a non-null value, while iteration, size
 * and array copying all go to list, so the two must hold the same keys to agree.
 */
package app.core;

import java.util.Iterator;

import app.core.bb;
import app.core.cb;
import app.core.wa;

public class MapKeySet extends wa {

    public final transient cb map;

    public final transient bb list;

    public MapKeySet(cb map, bb list) {
        this.map = map;
        this.list = list;
    }

    @Override
    public final boolean contains(Object object) {
        return map.get(object) != null;
    }

    @Override
    public final int f(Object[] array) {
        return list.f(array);
    }

    @Override
    public final Iterator iterator() {
        return list.listIterator(0);
    }

    @Override
    public final int size() {
        // The size is the length of list.
        return list.size();
    }
}
