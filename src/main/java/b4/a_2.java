package b4;

import java.util.Collections;
import java.util.Comparator;

/**
 * kotlin.comparisons.ReverseOrderComparator under its R8 name: c is the shared instance. Its one
 * caller, PoseFrameProcessor, sorts the frame differences descending (sortDescending) and averages
 * the first tenth, the largest changes.
 */
public final class a_2 {
    public static final Comparator c = Collections.reverseOrder();

    private a_2() {
    }
}
