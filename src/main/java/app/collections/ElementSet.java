package app.collections;

import java.util.Set;

/**
 * A set whose removeAll goes through CollectionUtils2.removeAllFrom.
 */
public interface ElementSet extends Set {
}
