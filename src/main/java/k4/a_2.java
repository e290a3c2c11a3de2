package k4;

/**
 * kotlin.jvm.functions.Function0 under its R8 name. Implementers define f(); invoke() calls it, so
 * the same object works where Kotlin code takes a () -> R.
 */
public interface a_2 extends kotlin.jvm.functions.Function0 {
    Object f();

    @Override
    default Object invoke() {
        return f();
    }
}
