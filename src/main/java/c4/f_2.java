package c4;

/**
 * kotlin.coroutines.ContinuationInterceptor: the context element that intercepts continuations.
 */
public interface f_2 {
}
