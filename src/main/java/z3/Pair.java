package z3;

/** kotlin.Pair under its plain name; the same pair as {@link b}. */
public class Pair extends b {
    public Pair(Object first, Object second) {
        super(first, second);
    }
}
