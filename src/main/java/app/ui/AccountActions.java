/*
 * Handles the account screen's callbacks, one instance per action, chosen by kind. The click
 * handlers (kinds 2, 3, 4 and the default) receive the clicked View, and kind 5 receives the
 * chosen ThemeMode. Kind 1 receives the result of the deletion request sent by AccountCallbacks,
 * where a null Throwable means success. Kinds 3 and 4 hand work on to AccountCallbacks, which in
 * turn creates kind 1, so the two classes pass requests and replies back and forth around the same
 * AccountScreen.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.syvivel.app.MainActivity;

import app.auth.AuthApi;
import app.auth.DispatchTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AccountActions implements Function1 {
    /**
     * Selects the branch in invoke; any value other than 0 to 5 falls to the default branch.
     */
    public final int kind;
    public final AccountScreen owner;

    public AccountActions(AccountScreen accountScreen, int i) {
        this.kind = i;
        this.owner = accountScreen;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 ignores its argument and rebuilds only while this screen is still the
                // controller's current one, since it can fire after the user has moved on.
                if (this.owner.controller.isCurrent(this.owner)) {
                    this.owner.buildContent();
                }
                return Unit.INSTANCE;
            case 1:
                MainActivity mainActivity = this.owner.mainActivity;
                Throwable th = (Throwable) obj;
                // On success it shows a message and rebuilds the screen. On failure it leaves the
                // screen as it is and shows the Throwable's message in a banner for 4200 ms.
                if (th == null) {
                    MainActivity.showMessage(mainActivity, "Your account was deleted", 1, 4);
                    this.owner.buildContent();
                } else {
                    mainActivity.showBanner("Couldn't delete: " + th.getMessage(), 2, 4200L);
                }
                return Unit.INSTANCE;
            case 2:
                View view = (View) obj;
                Intrinsics.checkNotNullParameter(view, "it");
                MainActivity mainActivity2 = this.owner.mainActivity;
                Intrinsics.checkNotNullParameter(mainActivity2, "ctx");
                // Opens the pricing page in the browser; the address goes through Hosts.at before
                // use.
                mainActivity2.openUrlInBrowser(app.net.Hosts.at("https://www.studio.example/alpha/pricing/"));
                break;
            case 3:
                View view2 = (View) obj;
                Intrinsics.checkNotNullParameter(view2, "it");
                MainActivity mainActivity3 = this.owner.mainActivity;
                AccountCallbacks accountCallbacks = new AccountCallbacks(this.owner, 0);
                Intrinsics.checkNotNullParameter(mainActivity3, "ctx");
                // The request runs on AuthApi.executor. AccountCallbacks kind 0 then reports "Signed
                // out" and rebuilds the screen.
                AuthApi.executor.execute(new DispatchTask(4, mainActivity3, accountCallbacks));
                break;
            case 4:
                View view3 = (View) obj;
                Intrinsics.checkNotNullParameter(view3, "it");
                // Nothing is sent here. The dialog gets AccountCallbacks kind 2, which falls to
                // that class's default branch and sends the deletion request.
                this.owner.mainActivity.showConfirmDialog("Delete your account?", "This deletes your Alpha account and its data on our server. Purchases can't be restored after this. Your videos on this phone stay.", "Delete account", "Keep account", true, new AccountCallbacks(this.owner, 2));
                break;
            case 5:
                ThemeMode themeMode = (ThemeMode) obj;
                Intrinsics.checkNotNullParameter(themeMode, "m");
                Context context = this.owner.mainActivity;
                Intrinsics.checkNotNullParameter(context, "ctx");
                // The choice is saved under "theme" by enum name before the check below, so it
                // persists even when no recreate follows.
                context.getSharedPreferences("alpha", 0).edit().putString("theme", themeMode.name()).apply();
                Activity activity = this.owner.mainActivity;
                // Only rebuild the screen when the light/dark state actually changes.
                if (ThemeUtils.isDarkTheme(activity) != AppColors.darkMode) {
                    activity.recreate();
                }
                return Unit.INSTANCE;
            default:
                View view4 = (View) obj;
                Intrinsics.checkNotNullParameter(view4, "it");
                // Any kind above 5 lands here and opens a page in the browser through Hosts.at.
                this.owner.mainActivity.openUrlInBrowser(app.net.Hosts.at("https://www.studio.example/alpha/"));
                break;
        }
        // The click branches break to here, while kinds 0, 1 and 5 return earlier.
        return Unit.INSTANCE;
    }
}
