package d4;

import kotlin.jvm.functions.Function2;
import c4.d_2;
import c4.i_2;
import c4.j_2;

/**
 * The continuation createCoroutineUnintercepted makes for a suspend function with no context of
 * its own (RestrictedContinuationImpl): it runs block with the receiver, completing completion.
 */
public final class b implements d_2 {
    public final d_2 completion;
    public final Object receiver;
    public final Function2 block;

    public b(d_2 completion, Object receiver, Function2 block) {
        this.completion = completion;
        this.receiver = receiver;
        this.block = block;
    }

    @Override
    public final i_2 b() {
        return j_2.c;
    }
}
