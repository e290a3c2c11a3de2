package kotlinx.coroutines.internal;

/**
 * kotlinx.coroutines' Symbol: a named marker object; b is its name.
 */
public final class q_2 {
    public final String b;

    public q_2(String b) {
        this.b = b;
    }

    @Override
    public final String toString() {
        return "<" + b + ">";
    }
}
