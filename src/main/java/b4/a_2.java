package b4;

import app.collections.NaturalOrderComparator;
import java.util.Comparator;

/** kotlin.comparisons.NaturalOrderComparator under its R8 name: c is the shared instance. */
public final class a_2 {
    public static final Comparator c = new NaturalOrderComparator();

    private a_2() {
    }
}
