package app.collections;

import java.util.List;
import java.util.RandomAccess;

/**
 * The values of one key when they are kept in a random-access list.
 */
public final class WrappedRandomAccessList extends WrappedCollection implements RandomAccess {
    public WrappedRandomAccessList(MapBaseImpl owner, Object key, List list, WrappedCollection ancestor) {
        super(owner, key, list, ancestor);
    }
}
