package app.auth;

import com.syvivel.app.MainActivity;

import function.Action0;
import function.ResultCallback;

import result.Unit;

public final class InitOnce implements Action0 {
    public final Action0 next;
    public final MainActivity context;
    public final String source;
    public final ResultCallback callback;

    public InitOnce(Action0 action0, MainActivity mainActivity, String str, ResultCallback resultCallback) {
        this.next = action0;
        this.context = mainActivity;
        this.source = str;
        this.callback = resultCallback;
    }

    /**
     * Runs next, then starts the worker job only if AuthApi.busy is still false. CallbackTask kind
     * 0 clears the flag.
     */
    @Override
    public final Object invoke() {
        if (!AuthApi.busy) {
            this.next.invoke();
            // Checked again because next may itself start a job and set busy.
            if (!AuthApi.busy) {
                // Set before execute, so a second invoke cannot queue a duplicate job.
                AuthApi.busy = true;
                AuthApi.worker.execute(new androidx.emoji2.text.l_2(this.context, this.source, this.callback, 1));
            }
        }
        return Unit.INSTANCE;
    }
}
