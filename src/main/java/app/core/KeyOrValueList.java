package app.core;

/**
 * The keys (offset 0) or values (offset 1) of a single-entry map stored as [key, value].
 */
public final class KeyOrValueList extends SingleEntryList {
    public KeyOrValueList(Object[] entries, int offset) {
        super(entries, offset);
    }
}
