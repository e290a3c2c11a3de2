/*
 * Concrete MapBase whose transient cache field backs both lazily built views.
 */
package app.collections;

import java.io.Serializable;

public final class MapBaseImpl extends MapBase implements Serializable, MapContract {

    public transient CompactHashMap cache;

    public MapBaseImpl() {
        super(0);
    }
}
