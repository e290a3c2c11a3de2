package z2;

import java.util.HashSet;

/**
 * A component in the dependency graph: b holds the providers it needs, c the nodes that need it.
 */
public final class g_2 {
    public final a_2 a;
    public final HashSet b = new HashSet();
    public final HashSet c = new HashSet();

    public g_2(a_2 component) {
        this.a = component;
    }
}
