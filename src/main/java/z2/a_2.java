package z2;

import java.util.Set;

/**
 * firebase-components' Component: a holds the interfaces it provides, b its dependencies (i_2),
 * c is 0 for a single value and 1 for a contribution to a set.
 */
public final class a_2 {
    public final Set a;
    public final Set b;
    public final int c;

    public a_2(Set providedInterfaces, Set dependencies, int type) {
        this.a = providedInterfaces;
        this.b = dependencies;
        this.c = type;
    }

    @Override
    public final String toString() {
        return "Component<" + a + ">{type=" + c + ", deps=" + b + "}";
    }
}
