/*
 * A set that sends removeAll to CollectionUtils2.removeAllFrom and keeps the standard retainAll.
 */
package app.collections;

import app.core.CollectionUtils2;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Objects;

/**
 * Guava's Sets.ImprovedAbstractSet: removeAll walks the smaller side.
 */
public abstract class ProgressCallback extends AbstractSet implements ElementSet {
    public ProgressCallback(int unused) {
    }

    @Override
    public boolean removeAll(Collection collection) {
        return CollectionUtils2.removeAllFrom(this, collection);
    }

    @Override
    public boolean retainAll(Collection collection) {
        // A null argument throws NullPointerException even when this set is empty.
        Objects.requireNonNull(collection);
        return super.retainAll(collection);
    }
}
