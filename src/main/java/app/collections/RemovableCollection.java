package app.collections;

import java.util.Collection;

/**
 * A collection whose removeAll goes through CollectionUtils.removeAll.
 */
public interface RemovableCollection extends Collection {
}
