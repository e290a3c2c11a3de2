/*
 * Gates opening a template behind a plan check. A template without an aspect calls proceed with
 * false at once. A template that QrFreeCache reports as free gets its export panel built and a
 * FlagsTask with an ActionHandler queued on the io executor. Otherwise a "Premium template" sheet
 * shows a status line and an empty options area, and two background steps, an auth refresh and a
 * flags fetch, are each given the same PlanCheckAction.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.auth.ActionHandler;
import app.auth.AuthApi;
import app.auth.FlagsTask;
import app.auth.PlanCheckAction;
import app.auth.ReelActionLambda;
import app.cache.QrFreeCache;
import app.cache.Template;
import com.syvivel.app.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import app.ui.AppColors;

import java.util.concurrent.ExecutorService;

public abstract class PremiumPlanChecker {
    public static void startPremiumCheck(MainActivity act, Template t, ReelActionLambda proceed) {
        Intrinsics.checkNotNullParameter(act, "act");
        String aspect = t.aspect;
        if (aspect == null) {
            proceed.invoke(Boolean.FALSE);
            return;
        }
        ExecutorService executorService = QrFreeCache.ioExecutor;
        boolean isFree = QrFreeCache.isFree(act, t.templateId);
        if (!isFree) {
            final ViewGroup viewGroup = LayoutFactoryKt.createVerticalLayoutDefaults(act, LayoutFactoryKt.contextDpToPx(act, 12), 1);

            final TextView textView = LayoutFactoryKt.createStyledTextViewDefaults(act, "Checking your plan…", 14.5f, AppColors.colorIconGray(), null, 0, 56);
            viewGroup.addView(textView);
            final LinearLayout optionsLayout = LayoutFactoryKt.createVerticalLayoutDefaults(act, LayoutFactoryKt.contextDpToPx(act, 10), 1);
            viewGroup.addView(optionsLayout);
            // The Ref holders let PlanCheckAction and the lambdas share the sheet, the counter and
            // a result slot created here.
            final Ref.ObjectRef sheetRef = new Ref.ObjectRef();
            sheetRef.element = MainActivity.showSheet(act, "Premium template", viewGroup, null, null, 60);

            Ref.IntRef intRef = new Ref.IntRef();
            // The counter starts at 2, matching the two steps started below.
            intRef.element = 2;

            Ref.ObjectRef ref = new Ref.ObjectRef();
            PlanCheckAction planCheckAction = new PlanCheckAction(intRef, act, aspect, sheetRef, proceed, t, optionsLayout, textView, ref);
            ExecutorService executorService2 = AuthApi.executor;
            AuthApi.refreshIfSignedIn(act, new ReelActionLambda(0, ref, planCheckAction));
            // The flags result only counts as one finished check.
            Function1 taskWrapper = flags -> planCheckAction.invoke();
            QrFreeCache.ioExecutor.execute(new FlagsTask(act, taskWrapper, 1));
            return;
        }

        // The panel is built before the flags task is queued.
        ExportPanels.buildExportPanel(act, t, proceed);
        ActionHandler actionHandler = new ActionHandler(act, t, proceed);
        QrFreeCache.ioExecutor.execute(new FlagsTask(act, actionHandler, 1));
    }
}
