package a4;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import kotlin.collections.CollectionsKt;

/**
 * kotlin.collections.CollectionsKt under its R8 name. s chunked, t distinct, u drop, v first,
 * w firstOrNull, z joinToString, A last, B lastOrNull, C maxOrNull, D min, E plus, F sorted,
 * G sortedWith, H take, I toList, L toDoubleArray, M toList, N toMutableList, P toSet.
 */
public final class k_2 {
    private k_2() {
    }

    /** chunked: lists of size each, the last one possibly shorter. */
    public static List s(int size, Iterable iterable) {
        return CollectionsKt.chunked(iterable, size);
    }

    /** distinct: the first of each equal element, in order. */
    public static List t(Iterable iterable) {
        return CollectionsKt.distinct(iterable);
    }

    /** drop: all but the first n elements. */
    public static List u(int n, Iterable iterable) {
        return CollectionsKt.drop(iterable, n);
    }

    /** first: throws NoSuchElementException when empty. */
    public static Object v(Iterable iterable) {
        return CollectionsKt.first(iterable);
    }

    /** firstOrNull. */
    public static Object w(Iterable iterable) {
        return CollectionsKt.firstOrNull(iterable);
    }

    /**
     * joinToString(separator, transform): the elements' strings (or transform's) with separator
     * between them. defaults is Kotlin's default-argument mask; prefix and postfix are empty.
     */
    public static String z(Iterable iterable, CharSequence separator, kotlin.jvm.functions.Function1 transform, int defaults) {
        return CollectionsKt.joinToString(iterable, separator, "", "", -1, "...", transform);
    }

    /** last: throws NoSuchElementException when empty. */
    public static Object A(List list) {
        return CollectionsKt.last(list);
    }

    /** lastOrNull. */
    public static Object B(List list) {
        return CollectionsKt.lastOrNull(list);
    }

    /** maxOrNull: the largest element, or null when empty. */
    public static Comparable C(Iterable iterable) {
        Iterator it = iterable.iterator();
        if (!it.hasNext()) {
            return null;
        }
        Comparable max = (Comparable) it.next();
        while (it.hasNext()) {
            Comparable next = (Comparable) it.next();
            if (max.compareTo(next) < 0) {
                max = next;
            }
        }
        return max;
    }

    /** min of numbers: NaN if any is NaN; throws NoSuchElementException when empty. */
    public static double D(Iterable iterable) {
        Iterator it = iterable.iterator();
        if (!it.hasNext()) {
            throw new NoSuchElementException();
        }
        double min = ((Number) it.next()).doubleValue();
        while (it.hasNext()) {
            min = Math.min(min, ((Number) it.next()).doubleValue());
        }
        return min;
    }

    /** plus: a new list of the first elements followed by the second. */
    public static ArrayList E(Iterable first, Iterable second) {
        ArrayList result = N(first);
        if (second instanceof Collection) {
            result.addAll((Collection) second);
        } else {
            for (Object element : second) {
                result.add(element);
            }
        }
        return result;
    }

    /** sorted: a new list in natural order. */
    public static List F(Iterable iterable) {
        return CollectionsKt.sorted(iterable);
    }

    /** sortedWith: a new list sorted by comparator (stable). */
    public static List G(Iterable iterable, Comparator comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    /** take: the first n elements. */
    public static List H(Iterable iterable, int n) {
        return CollectionsKt.take(iterable, n);
    }

    /** toList: a read-only copy in the same order. */
    public static List I(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** toDoubleArray of a collection of numbers. */
    public static double[] L(Collection collection) {
        double[] result = new double[collection.size()];
        int i = 0;
        for (Object element : collection) {
            result[i++] = ((Number) element).doubleValue();
        }
        return result;
    }

    /** toList: a read-only copy in the same order. */
    public static List M(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** toMutableList: a new ArrayList of the elements. */
    public static ArrayList N(Iterable iterable) {
        if (iterable instanceof Collection) {
            return new ArrayList((Collection) iterable);
        }
        ArrayList list = new ArrayList();
        for (Object element : iterable) {
            list.add(element);
        }
        return list;
    }

    /** toSet: the distinct elements in order. */
    public static Set P(Iterable iterable) {
        return CollectionsKt.toSet(iterable);
    }
}
