package app.collections;

/**
 * The JSON null node.
 */
public final class NullNode extends q0_2 {
    public static final NullNode INSTANCE = new NullNode();

    private NullNode() {
    }
}
