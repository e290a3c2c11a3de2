package a4;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** kotlin.collections.CollectionsKt (MutableCollectionsJVM) under its R8 name. */
public final class p_2 {
    private p_2() {
    }

    /** sortWith: sorts the list in place (stable). */
    public static void q(List list, Comparator comparator) {
        if (list.size() > 1) {
            Collections.sort(list, comparator);
        }
    }
}
