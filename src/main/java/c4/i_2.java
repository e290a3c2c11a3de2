package c4;

/**
 * kotlin.coroutines.CoroutineContext: get returns the element stored under a key, or null.
 */
public interface i_2 {
    Object get(Object key);
}
