package c4;

/**
 * kotlin.coroutines.EmptyCoroutineContext: holds no element; c is the instance.
 */
public final class j_2 implements i_2 {
    public static final j_2 c = new j_2();

    private j_2() {
    }

    @Override
    public final Object get(Object key) {
        return null;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
