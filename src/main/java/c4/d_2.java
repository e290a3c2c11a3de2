package c4;

/**
 * kotlin.coroutines.Continuation as ContinuationUtils sees it: b() is its context.
 */
public interface d_2 {
    i_2 b();
}
