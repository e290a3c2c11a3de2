package r2;

import app.core.Comparison;

/** kotlin.comparisons.ComparisonsKt.compareValues under its R8 name. */
public final class o {
    private o() {
    }

    /** Nulls first, as compareValues does; otherwise {@link Comparison#compare}. */
    public static int a(Comparable first, Comparable second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return Comparison.compare(first, second);
    }
}
