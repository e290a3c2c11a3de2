/*
 * Handles home-screen callbacks through one Function1 class keyed by id, each instance bound to a
 * HomeScreen. Id 3 receives the template load result. On success it stores the templates and
 * starts new instances with id 1 (config loaded) and id 2 (account refresh). On failure it
 * replaces the grid with an error card whose Retry row uses id 4 to reload. Ids 5 and 6 open the
 * studio or the template screen for a tapped Template. Id 0 rerenders after a dismissal, and any
 * other id switches to the account tab.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.auth.AuthApi;
import app.cache.Defaults;
import app.cache.Template;
import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import java.util.List;

import app.core.DataCache;
import app.core.LayoutFactoryKt;

public final class TemplatesCallback implements Function1 {
    public final int id;
    public final HomeScreen state;

    public TemplatesCallback(HomeScreen state, int id) {
        this.id = id;
        this.state = state;
    }

    @Override
    public Object invoke(Object v) {
        int id = this.id;
        HomeScreen state = this.state;
        switch (id) {
        case 0:
            boolean dismiss = ((Boolean) v).booleanValue();
            // Rerenders only when the result is true, templates have loaded, and this screen is
            // current in its host.
            if (dismiss && state.templates != null && state.host.isCurrent(state))
                state.renderContent();
            break;
        case 1:
            Defaults c = (Defaults) v;
            Intrinsics.checkNotNullParameter(c, "c");
            // Stores the loaded defaults as the model, then rebuilds the content from it.
            state.model = c;
            state.renderContent();
            break;
        case 2:
            // Skips the rerender when another screen is current in the host.
            if (state.host.isCurrent(state)) {
                state.renderAccount();
                state.renderContent();
            }
            break;
        case 3:
            // The result value is either the template list or a z3.Failure.
            Object result = ((z3.Result) v).value;
            if (!(result instanceof z3.Failure)) {
                // The list is stored before the config load and refresh start, so their callbacks
                // (ids 1 and 2) render with templates present.
                state.templates = (List<Template>) result;
                MainActivity activity = state.mainActivity;
                DataCache.getCache().loadConfigAsync(new TemplatesCallback(state, 1));
                // the session is only re-checked for signed-in users
                if (AuthApi.isSignedIn(activity)) {
                    AuthApi.refreshIfSignedIn(activity, new TemplatesCallback(state, 2));
                }
            }

            // On error, everything in the grid is replaced by a single card holding a title, a
            // hint and a Retry row.
            if (z3.Result.exceptionOf(result) != null) {
                ViewGroup container = state.templateGrid;
                container.removeAllViews();
                MainActivity act = state.activity;
                LinearLayout errorCard = LayoutFactoryKt.createCardLayout(act, 24, 12);
                errorCard.setGravity(Gravity.CENTER_HORIZONTAL);

                errorCard.addView(LayoutFactoryKt.createStyledTextViewDefaults(
                        act,
                        "Templates didn't load",
                        18F,
                        AppColors.colorTextSecondary(),
                        AppColors.boldFallbackFont,
                        0,
                        16));

                errorCard.addView(LayoutFactoryKt.createStyledTextViewDefaults(
                        act,
                        "Check your internet connection and try again.",
                        14F,
                        AppColors.colorIconGray(),
                        null,
                        0,
                        24));

                // Retry uses id 4, which calls loadData(true); on a new result, id 3 runs again.
                TemplatesCallback action = new TemplatesCallback(state, 4);
                errorCard.addView(
                        LayoutFactoryKt.createActionRowDefaults(act, "Retry", ButtonStyle.GHOST, R.drawable.ic_reset, (Function1) action, 8),
                        LayoutFactoryKt.createLinearParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, 124));

                container.addView(errorCard);
            }
            break;
        case 4:
            Intrinsics.checkNotNullParameter((View) v, "it");
            state.loadData(true);
            break;
        case 5:
            Template t = (Template) v;
            Intrinsics.checkNotNullParameter(t, "e");
            // Stop home shimmer when navigation starts.
            state.shimmer.stop();
            state.mainActivity.navigateToStudio(t.templateId, t);
            break;
        case 6:
            // Same as case 5, except it opens the template screen through navigateToTemplate.
            Template t2 = (Template) v;
            Intrinsics.checkNotNullParameter(t2, "e");
            state.shimmer.stop();
            state.mainActivity.navigateToTemplate(t2.templateId, t2);
            break;
        default:
            // Any id above 6 is a view click that switches the host to its account tab.
            Intrinsics.checkNotNullParameter((View) v, "it");
            state.host.switchTo(state.host.accountTab);
            break;
        }
        return Unit.INSTANCE;
    }
}
