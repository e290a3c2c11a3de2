/*
 * Read-only map entry pairing a key with a WrappedCollection value; both are fixed at
 * construction.
 */
package app.collections;

import java.io.Serializable;

public final class MapEntryImpl extends MapEntryBase implements Serializable {
    public final Object key;
    public final WrappedCollection value;

    public MapEntryImpl(Object key, WrappedCollection wrappedCollection) {
        super(0, false);
        this.key = key;
        this.value = wrappedCollection;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    /**
     * Throws UnsupportedOperationException for any argument, so the value cannot be replaced
     * through the entry.
     */
    @Override
    public final Object setValue(Object obj) {
        throw new UnsupportedOperationException();
    }
}
