package collections;

import app.core.EntryArraySet;
import java.util.Map;

/**
 * The entry set of a map stored as [key0, value0, key1, ...].
 */
public final class EntrySetView extends EntryArraySet {
    public EntrySetView(Map map, Object[] entries) {
        super(map, entries);
    }
}
