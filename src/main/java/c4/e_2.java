package c4;

/**
 * ContinuationInterceptor.Key: the key of the interceptor in a context; c is the instance.
 */
public final class e_2 {
    public static final e_2 c = new e_2();

    private e_2() {
    }
}
