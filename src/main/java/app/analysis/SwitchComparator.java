/*
 * Adapts a two-argument function to Comparator. Kind 0 casts the delegate to ActivityResultHandler
 * and any other kind casts it to ComparatorOrFinder; the returned Number is truncated by intValue.
 * A delegate of the wrong type throws ClassCastException.
 */
package app.analysis;

import java.util.Comparator;

import app.auth.ActivityResultHandler;
import kotlin.jvm.functions.Function2;

public final class SwitchComparator implements Comparator {
    public final int kind;
    public final Function2 delegate;

    public SwitchComparator(Function2 delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 0: return ((Number) ((ActivityResultHandler) delegate).invoke(a, b)).intValue();
            default: return ((Number) ((ComparatorOrFinder) delegate).invoke(a, b)).intValue();
        }
    }
}
