package z2;

/**
 * Graph key: an interface and whether it is provided as a set.
 */
public final class h_2 {
    public final Class a;
    public final boolean b;

    public h_2(Class anInterface, boolean set) {
        this.a = anInterface;
        this.b = set;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof h_2)) {
            return false;
        }
        h_2 other = (h_2) o;
        return a.equals(other.a) && b == other.b;
    }

    @Override
    public final int hashCode() {
        return ((a.hashCode() ^ 1000003) * 1000003) ^ Boolean.valueOf(b).hashCode();
    }
}
