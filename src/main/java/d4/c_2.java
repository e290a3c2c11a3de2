package d4;

import kotlin.jvm.functions.Function2;
import c4.d_2;
import c4.i_2;

/**
 * The continuation createCoroutineUnintercepted makes for a suspend function in a given context
 * (ContinuationImpl): it runs block with the receiver, completing completion.
 */
public final class c_2 implements d_2 {
    public final d_2 completion;
    public final i_2 context;
    public final Function2 block;
    public final Object receiver;

    public c_2(d_2 completion, i_2 context, Function2 block, Object receiver) {
        this.completion = completion;
        this.context = context;
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    public final i_2 b() {
        return context;
    }
}
