package z2;

/**
 * firebase-components' DependencyCycleException (and the other component errors, by kind).
 */
public final class j_2 extends RuntimeException {
    public final int kind;

    public j_2(String message, int kind) {
        super(message);
        this.kind = kind;
    }
}
