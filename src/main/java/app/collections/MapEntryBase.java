/*
 * Supplies the equality, hash and text rules that every map entry shares. Subclasses only provide
 * the key and value.
 */
package app.collections;

import java.util.Map;
import java.util.Objects;

/**
 * Guava's AbstractMapEntry: equals, hashCode and toString of a Map.Entry.
 */
public abstract class MapEntryBase implements Map.Entry {
    /**
     * Both arguments are ignored.
     */
    public MapEntryBase(int unused, boolean unused2) {
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Map.Entry)) {
            return false;
        }
        Map.Entry that = (Map.Entry) object;
        // Any Map.Entry with an equal key and value is equal, whatever its class.
        return Objects.equals(getKey(), that.getKey()) && Objects.equals(getValue(), that.getValue());
    }

    @Override
    public int hashCode() {
        Object key = getKey();
        Object value = getValue();
        // Key hash XOR value hash, with null counted as 0: key "a" (hash 97) with a null value
        // gives 97.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
