/*
 * Supplies parameterless callbacks for AccountScreen, each bound to that screen and chosen by
 * kind; AccountActions creates them for its sign-out and delete-confirm paths.
 */
package app.ui;

import com.syvivel.app.MainActivity;

import app.auth.AuthApi;
import app.auth.DispatchTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 runs after sign-out and kind 1 starts sign-in. Any other kind sends the deletion request
 * on AuthApi.executor, and AccountActions kind 1 receives its result.
 */
public final class AccountCallbacks implements Function0 {
    public final int kind;
    public final AccountScreen owner;

    public AccountCallbacks(AccountScreen accountScreen, int i) {
        this.kind = i;
        this.owner = accountScreen;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Shows a message and rebuilds, so the screen shows the signed-out state.
                MainActivity.showMessage(this.owner.mainActivity, "Signed out", 0, 6);
                this.owner.buildContent();
                break;
            case 1:
                AuthApi.signInWithGoogle(this.owner.mainActivity);
                break;
            default:
                MainActivity mainActivity = this.owner.mainActivity;
                // Kind 1 of AccountActions handles the reply; it gets null on success or the
                // failure's Throwable.
                AccountActions accountActions = new AccountActions(this.owner, 1);
                Intrinsics.checkNotNullParameter(mainActivity, "ctx");
                // This uses DispatchTask kind 0, while sign-out in AccountActions uses kind 4; the
                // kind picks the request that is sent.
                AuthApi.executor.execute(new DispatchTask(0, mainActivity, accountActions));
                break;
        }
        return Unit.INSTANCE;
    }
}
