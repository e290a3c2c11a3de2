/*
 * Orders objects by their own compareTo; both must be Comparable or ClassCastException is thrown.
 */
package app.collections;

import java.util.Comparator;

public final class NaturalOrderComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ((Comparable) obj).compareTo((Comparable) obj2);
    }
}
