package app.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Array-to-list helpers. */
public final class ArrayHelper {
    private ArrayHelper() {
    }

    /** A fixed-size list view backed by the array. */
    public static List asList(Object[] items) {
        return Arrays.asList(items);
    }

    /** A read-only list of the given items. */
    public static List listOf(Object... items) {
        return items.length == 0 ? kotlin.collections.CollectionsKt.emptyList() : java.util.Collections.unmodifiableList(new ArrayList(Arrays.asList(items)));
    }
}
