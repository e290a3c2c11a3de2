package app.receiver;

import java.util.HashMap;

/**
 * A key together with a map of values.
 */
public final class KeyedStore {

    public final String key;
    /**
     * Raw HashMap, created empty; the reference is final but the map is mutable.
     */
    public final HashMap values = new HashMap();

    public KeyedStore(String key) {
        this.key = key;
    }
}
