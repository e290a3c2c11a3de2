package t4;

import c4.f_2;

/**
 * kotlinx.coroutines' CoroutineDispatcher: the interceptor that runs continuations on its threads.
 */
public abstract class i_2 implements f_2 {
    public abstract void dispatch(Object context, Runnable block);
}
