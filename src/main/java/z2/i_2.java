package z2;

/**
 * firebase-components' Dependency: a is the interface, b the kind (0 optional, 1 required, 2 set),
 * c the injection (0 direct, 1 provider, 2 deferred).
 */
public final class i_2 {
    public final Class a;
    public final int b;
    public final int c;

    public i_2(Class anInterface, int type, int injection) {
        this.a = anInterface;
        this.b = type;
        this.c = injection;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof i_2)) {
            return false;
        }
        i_2 other = (i_2) o;
        return a.equals(other.a) && b == other.b && c == other.c;
    }

    @Override
    public final int hashCode() {
        return ((a.hashCode() ^ 1000003) * 1000003 ^ b) * 1000003 ^ c;
    }

    @Override
    public final String toString() {
        return "Dependency{anInterface=" + a + ", type=" + b + ", injection=" + c + "}";
    }
}
