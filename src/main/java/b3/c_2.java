/*
 * A value-type descriptor: two are equal only when both name and property map match, and the hash
 * mixes those same two parts, so descriptors can key hash maps.
 */
package b3;

import java.util.Map;

/**
 * firebase-encoders' FieldDescriptor: a field name and its properties, keyed by annotation type.
 */
public final class c_2 {
    public final String name;
    public final Map properties;

    public c_2(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    /**
     * Returns null when no property of that annotation type was given.
     */
    public final Object a(Class type) {
        return properties.get(type);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof c_2)) return false;
        c_2 other = (c_2) o;
        return name.equals(other.name) && properties.equals(other.properties);
    }

    @Override
    public final int hashCode() {
        return name.hashCode() * 1000003 ^ properties.hashCode();
    }

    @Override
    public final String toString() {
        return "FieldDescriptor{name=" + name + ", properties=" + properties.values() + "}";
    }
}
