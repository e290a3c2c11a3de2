/*
 * Orders Item objects by their sortOrder field through Comparison.compare; arguments of any other
 * type fail the cast with ClassCastException.
 */
package app.ui;

import java.util.Comparator;

import app.cache.Item;
import app.core.Comparison;

public final class ItemSortComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            return Comparison.compare(((Item) first).sortOrder, ((Item) second).sortOrder);
        }
    }
