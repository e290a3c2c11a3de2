/*
 * Three callbacks on the main activity, chosen by mode. Mode 0 navigates to a template id, or
 * shows a short message when the id is null. Mode 1 opens the pricing page in a browser after
 * routing the address through app.net.Hosts.at. Any other mode pops the current screen. Modes 1
 * and the default expect a clicked View and reject a null one.
 */
package app.auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.syvivel.app.MainActivity;

import java.util.concurrent.ExecutorService;

public final class MainClickHandler implements Function1 {
    public final int mode;
    public final MainActivity activity;

    public MainClickHandler(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        int i = this.mode;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0: {
                String str = (String) obj;
                if (str != null) {
                    int i2 = MainActivity.initialValue;
                    mainActivity.navigateToTemplate(str, null);
                } else {
                    MainActivity.showMessage(mainActivity, "That template isn't in the app yet.", 0, 6);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Intrinsics.checkNotNullParameter((View) obj, "it");
                ExecutorService executor = AuthApi.executor;
                Intrinsics.checkNotNullParameter(mainActivity, "ctx");
                mainActivity.openUrlInBrowser(app.net.Hosts.at("https://www.site.example/alpha/pricing/"));
                break;
            }
            default:
                Intrinsics.checkNotNullParameter((View) obj, "it");
                mainActivity.popScreen();
                break;
        }
        // Mode 0 returns early inside its case. Modes 1 and the default break out of the switch
        // and reach this shared return.
        return Unit.INSTANCE;
    }
}
