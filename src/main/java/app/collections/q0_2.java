package app.collections;

/**
 * Gson's JsonNull: the JSON null value (NullNode.INSTANCE is the one in use).
 */
public class q0_2 extends o0_2 {
    public q0_2() {
        super(null);
    }
}
