package collections;

import app.core.SingleEntryList;

/**
 * The keys (offset 0) or values (offset 1) of a single-entry map stored as [key, value].
 */
public final class KeyValueSlice extends SingleEntryList {
    public KeyValueSlice(Object[] entries, int offset) {
        super(entries, offset);
    }
}
