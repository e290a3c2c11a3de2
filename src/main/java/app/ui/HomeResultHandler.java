/*
 * Serves as the single callback type for TemplateScreen, with kind choosing the action. Kind 0
 * stores the loaded template list and starts a config load whose result goes to a kind 2 handler,
 * which stores it and re-renders; this way templates are set before renderCategory runs. Kinds 1
 * and 3 handle clicks by popping this screen or pushing a new one. Kind 4 and every other value
 * take a selected Template and open it.
 */
package app.ui;

import android.view.View;

import com.syvivel.app.MainActivity;

import java.util.List;

import app.cache.Defaults;
import app.cache.Template;
import app.core.DataCache;
import z3.Failure;
import z3.Result;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class HomeResultHandler implements Function1 {
        public final int kind;
        public final TemplateScreen screen;

        public HomeResultHandler(TemplateScreen screen, int kind) {
            this.kind = kind;
            this.screen = screen;
        }

        @Override
        public final Object invoke(Object result) {
            switch (kind) {
                case 0:
                    // A Failure value or a null list leaves templates as an empty list, never
                    // null.
                    Object obj = ((Result) result).value;
                    List list = (List) (obj instanceof Failure ? null : obj);
                    screen.templates = list != null ? list : EmptyList.INSTANCE;
                    DataCache.getCache().loadConfigAsync(new HomeResultHandler(screen, 2));
                    break;
                case 1:
                    Intrinsics.checkNotNullParameter((View) result, "it");
                    screen.activity.popScreen();
                    break;
                case 2:
                    Defaults c = (Defaults) result;
                    Intrinsics.checkNotNullParameter(c, "c");
                    screen.viewState = c;
                    screen.renderCategory();
                    break;
                case 3:
                    Intrinsics.checkNotNullParameter((View) result, "it");
                    MainActivity activity = screen.activity;
                    activity.pushScreen(new TemplateScreen(activity, "gym", null, null), true);
                    break;
                case 4:
                    Template e = (Template) result;
                    Intrinsics.checkNotNullParameter(e, "e");
                    // Kind 4 and the default branch both dismiss the animator first and differ
                    // only in the screen they push: a detail view here, and a loading overlay for
                    // any other kind.
                    screen.sectionAnimator.dismiss();
                    MainActivity detailActivity = screen.activity;
                    detailActivity.pushScreen(new TemplateDetailView(detailActivity, e.templateId, e), true);
                    break;
                default:
                    Template e2 = (Template) result;
                    Intrinsics.checkNotNullParameter(e2, "e");
                    screen.sectionAnimator.dismiss();
                    MainActivity overlayActivity = screen.activity;
                    overlayActivity.pushScreen(new LoadingOverlay(overlayActivity, e2.templateId, e2), true);
                    break;
            }
            // Every branch returns Unit, the value a Kotlin Function1 returning nothing must give
            // back.
            return Unit.INSTANCE;
        }
    }
