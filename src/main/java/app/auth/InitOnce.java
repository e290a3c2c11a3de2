/*
 * Function0 that does nothing while AuthApi.busy is set. Otherwise it runs next, and if next left
 * busy unset, it sets busy and submits a background task built from the activity, source and
 * callback to AuthApi.executor. CallbackTask kind 0 clears the flag again.
 */
package app.auth;

import kotlin.Unit;
import com.syvivel.app.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;


public final class InitOnce implements Function0 {
    public final Function0 next;
    public final MainActivity context;
    public final String source;
    public final Function1 callback;

    public InitOnce(Function0 action0, MainActivity mainActivity, String str, Function1 resultCallback) {
        this.next = action0;
        this.context = mainActivity;
        this.source = str;
        this.callback = resultCallback;
    }

    @Override
    public final Object invoke() {
        if (!AuthApi.busy) {
            this.next.invoke();
            // Checking busy a second time keeps a request that next itself started from being
            // followed by a duplicate.
            if (!AuthApi.busy) {
                AuthApi.busy = true;
                AuthApi.executor.execute(new androidx.emoji2.text.l_2(this.context, this.source, this.callback, 1));
            }
        }
        return Unit.INSTANCE;
    }
}
