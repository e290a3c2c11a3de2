/*
 * Base for maps that lazily build and cache an AsMapView and a KeySetView over the
 * implementation's cache. Equality, hashing and text all go through the map view. Both view
 * getters cast this to MapBaseImpl, so they work only on that subclass.
 */
package app.collections;

import java.util.Map;
import java.util.Set;

public abstract class MapBase implements MapContract {
    public transient AsMapView asMapCache;
    public transient KeySetView keySetCache;

    public MapBase() {
    }

    public final Map asMap() {
        // The view is built on the first call and reused afterwards. Because the fields are
        // transient, the views are rebuilt lazily after deserialization.
        AsMapView cached = this.asMapCache;
        if (cached == null) {
            MapBaseImpl impl = (MapBaseImpl) this;
            return this.asMapCache = new AsMapView(impl, impl.cache, 0);
        }

        return cached;
    }

    public final Set keySet() {
        KeySetView cached = this.keySetCache;
        if (cached == null) {
            MapBaseImpl impl = (MapBaseImpl) this;
            return this.keySetCache = new KeySetView(impl, impl.cache);
        }

        return cached;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof MapContract)) {
            return false;
        } else {
            MapContract other = (MapContract) o;
            // Any MapContract passes the instanceof test but is then cast to MapBase before the
            // two map views are compared.
            return this.asMap().equals(((MapBase) other).asMap());
        }
    }

    @Override
    public final int hashCode() {
        // Hash and text both come from the map view's delegate, which keeps them consistent with
        // equals.
        return ((AsMapView) this.asMap()).delegate.hashCode();
    }

    @Override
    public final String toString() {
        return ((AsMapView) this.asMap()).delegate.toString();
    }

    /**
     * MapBaseImpl calls this constructor through super(0); the argument is ignored.
     */
    public MapBase(int unused) {
    }
}
