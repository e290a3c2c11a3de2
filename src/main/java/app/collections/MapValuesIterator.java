/*
 * Turns an iterator of Map.Entry objects into one over their values, with remove passed to the
 * delegate. Every method takes the same path for each classId, so the id does not change behavior.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/** Iterates over the values of the map entries returned by the delegate. */
public final class MapValuesIterator implements Iterator {
    /**
     * Only stored and switched on; every branch it selects does the same thing.
     */
    public final int classId;
    public final Iterator delegate;

    public MapValuesIterator(Iterator delegate, int classId) {
        this.classId = classId;
        switch (classId) {
            case 1:
                // A null delegate is rejected at once with NullPointerException.
                Objects.requireNonNull(delegate);
                this.delegate = delegate;
                return;
            default:
                Objects.requireNonNull(delegate);
                this.delegate = delegate;
                return;
        }
    }

    @Override
    public final boolean hasNext() {
        switch (this.classId) {
            case 0:
                return this.delegate.hasNext();
            default:
                return this.delegate.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (this.classId) {
            case 0:
                // Each element must be a Map.Entry or ClassCastException is thrown; a null value
                // is returned as is.
                return ((Map.Entry) this.delegate.next()).getValue();
            default:
                return ((Map.Entry) this.delegate.next()).getValue();
        }
    }

    @Override
    public final void remove() {
        switch (this.classId) {
            case 0:
                // Removal follows the delegate's own rules, such as needing a prior next call.
                this.delegate.remove();
                return;
            default:
                this.delegate.remove();
                return;
        }
    }
}
