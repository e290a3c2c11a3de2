package app.collections;

import java.util.Objects;

/**
 * A parsed JSON value: value is a String, a LazyNumber, a Boolean, a List of nodes (array), a Map of
 * name to node (object), or null (JSON null).
 */
public class o0_2 extends DataNode {
    public final Object value;

    public o0_2(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof o0_2 && Objects.equals(value, ((o0_2) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
