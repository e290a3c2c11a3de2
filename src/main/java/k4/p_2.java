package k4;

/**
 * kotlin.jvm.functions.Function2 under its R8 name. Implementers define d(a, b); invoke(a, b)
 * calls it, so the same object works where Kotlin code takes a (A, B) -> R.
 */
public interface p_2 extends kotlin.jvm.functions.Function2 {
    Object d(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return d(first, second);
    }
}
