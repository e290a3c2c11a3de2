/*
 * Implements a two-argument Kotlin function with two behaviours picked by kind. Kind 0 compares
 * two Integer indices by the values they select in the double[] held in data, so index lists can
 * be sorted with it. Any other kind searches a CharSequence, from a start Integer, for one of the
 * strings in the List held in data. That search returns a Pair of match position and matched
 * length, or null. Both kinds only read data and keep nothing between calls.
 */
package app.analysis;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class ComparatorOrFinder implements Function2 {
    public final int kind;
    public final Object data;

    public ComparatorOrFinder(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        Object data = this.data;
        switch (kind) {
            case 0:
                // descending by value, ties by ascending index
                double[] values = (double[]) data;
                Integer num = (Integer) obj;
                Integer num2 = (Integer) obj2;
                double value = values[num2.intValue()];
                // The arguments are swapped here, reading the second index's value first, so a
                // higher value sorts earlier. With values {2.0, 5.0}, comparing index 0 with index
                // 1 gives Double.compare(5.0, 2.0) = 1, which places index 1 first.
                int compare = Double.compare(value, values[num.intValue()]);
                // Equal values fall back to the index difference. When indices 1 and 2 both hold
                // 5.0, 1 - 2 = -1, so index 1 comes first. Double.compare ranks NaN above every
                // number, so with the swap NaN entries sort first.
                return compare == 0 ? num.intValue() - num2.intValue() : compare;
            default:
                // earliest delimiter at or after start, as (index, length)
                List<String> list = (List) data;
                CharSequence charSequence = (CharSequence) obj;
                int start = ((Integer) obj2).intValue();
                Pair match = null;
                // A single delimiter goes straight to s4.f_2.j from start, and any non-negative
                // index it returns is taken as the match. Lists of any other size, including an
                // empty list, use the position scan below.
                if (list.size() == 1) {
                    int size = list.size();
                    if (size == 0) {
                        throw new NoSuchElementException("List is empty.");
                    }
                    if (size != 1) {
                        throw new IllegalArgumentException("List has more than one element.");
                    }
                    String str = list.get(0);
                    int index = s4.f_2.j(charSequence, str, start, false, 4);
                    match = index >= 0 ? new Pair(Integer.valueOf(index), str) : null;
                } else {
                    // Only the scan clamps a negative start to 0; the single-delimiter path passes
                    // start on unchanged.
                    if (start < 0) {
                        start = 0;
                    }
                    p4.a_2 intRange = new p4.c_2(start, charSequence.length(), 1);
                    boolean isString = charSequence instanceof String;
                    int last = intRange.d;
                    if (isString) {
                        // Positions start through last are visited inclusively. If start is
                        // already past last, nothing is tried and the result is null.
                        if (start <= last) {
                            while (true) {
                                // At each position the candidates are tried in list order and the
                                // first accepted one wins. So list order, not length, decides
                                // between delimiters that begin at the same place.
                                Iterator<String> it = list.iterator();
                                String candidate;
                                while (true) {
                                    if (!it.hasNext()) {
                                        candidate = null;
                                        break;
                                    }
                                    candidate = it.next();
                                    if (s4.n_2.b(0, start, candidate.length(), candidate, (String) charSequence, false)) {
                                        break;
                                    }
                                }
                                if (candidate != null) {
                                    match = new Pair(Integer.valueOf(start), candidate);
                                    break;
                                }
                                // Stops after last has been tried, rather than incrementing past
                                // it.
                                if (start == last) {
                                    break;
                                }
                                start++;
                            }
                        }
                    } else if (start <= last) {
                        while (true) {
                            Iterator<String> it2 = list.iterator();
                            String candidate2;
                            while (true) {
                                if (!it2.hasNext()) {
                                    candidate2 = null;
                                    break;
                                }
                                candidate2 = it2.next();
                                if (s4.f_2.m(candidate2, 0, charSequence, start, candidate2.length(), false)) {
                                    break;
                                }
                            }
                            if (candidate2 != null) {
                                match = new Pair(Integer.valueOf(start), candidate2);
                                break;
                            }
                            if (start == last) {
                                break;
                            }
                            start++;
                        }
                    }
                }
                // The matched string is reduced to its length, so callers get (index, length). For
                // example, matching ", " at position 4 gives (4, 2).
                return match != null ? new Pair(match.getFirst(), Integer.valueOf(((String) match.getSecond()).length())) : null;
        }
    }
}
