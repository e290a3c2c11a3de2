/*
 * Wraps an encoding name as a value object: two instances are equal exactly when their names are
 * equal, so either can serve as a lookup key.
 */
package datatransport;

/**
 * datatransport's Encoding: the name of a payload encoding ("json", "proto").
 */
public final class Encoding {
    public final String name;

    public Encoding(String name) {
        // Rejecting null here means equals and hashCode never meet a null name.
        if (name == null) {
            throw new NullPointerException("name is null");
        }
        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof Encoding && name.equals(((Encoding) o).name);
    }

    @Override
    public final int hashCode() {
        // Equal names give equal hashes, which keeps hashCode consistent with equals.
        return name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "Encoding{name=\"" + name + "\"}";
    }
}
