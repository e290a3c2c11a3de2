/*
 * Holds one of several page actions, chosen by kind, that TemplatesPage hands out as Kotlin
 * callbacks. Kind 0 opens the pricing page in the browser. Kinds 1 and 4 open the given template
 * in the studio. Kind 2, and every kind not listed, opens the template's detail screen. Kind 3
 * receives an index and passes it to the page's pager.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import app.cache.Template;

public final class ActivityActionLambda implements Function1 {
    public final int kind;
    public final TemplatesPage page;

    public ActivityActionLambda(TemplatesPage page, int kind) {
        this.kind = kind;
        this.page = page;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The argument is only null-checked, not used; the browser URL is fixed.
                Intrinsics.checkNotNullParameter((View) obj, "it");
                this.page.activity.openUrlInBrowser(app.net.Hosts.at("https://www.reelmaker.example/alpha/pricing/"));
                return Unit.INSTANCE;
            case 1:
                Template template = (Template) obj;
                Intrinsics.checkNotNullParameter(template, "e");
                this.page.activity.navigateToStudio(template.templateId, template);
                return Unit.INSTANCE;
            case 2:
                Template template2 = (Template) obj;
                Intrinsics.checkNotNullParameter(template2, "e");
                this.page.activity.navigateToTemplate(template2.templateId, template2);
                return Unit.INSTANCE;
            case 3:
                // Here the argument must be an Integer; any other type throws ClassCastException.
                int iIntValue = ((Integer) obj).intValue();
                n0.i_2 pager = this.page.pager;
                pager.w = false;
                pager.u(iIntValue, 0, true, false);
                return Unit.INSTANCE;
            case 4:
                Template template3 = (Template) obj;
                Intrinsics.checkNotNullParameter(template3, "e");
                this.page.activity.navigateToStudio(template3.templateId, template3);
                return Unit.INSTANCE;
            default:
                Template template4 = (Template) obj;
                Intrinsics.checkNotNullParameter(template4, "e");
                this.page.activity.navigateToTemplate(template4.templateId, template4);
                return Unit.INSTANCE;
        }
    }
}
