/*
 * Each finished check calls invoke, which lowers a shared counter, and only calls that bring it to
 * zero or below go on to act. Such a call then takes one of three paths. If the template name is
 * unlocked, it closes the plan sheet and reports FALSE. If the template is in the free set, it
 * closes the sheet and opens the export panel directly. Otherwise it rebuilds the container with a
 * status message and buttons that depend on the stored subscription.
 */
package app.auth;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import app.cache.Template;
import app.cache.QrFreeCache;

import java.util.concurrent.ExecutorService;

import app.ui.BottomSheet;
import app.ui.ButtonStyle;
import app.ui.ClickHandler;

import app.core.ExportPanels;
import app.core.LayoutFactoryKt;

/**
 * Runs once all pending plan checks are done and shows how the premium template
 * can be used: directly, with a plan credit or by buying it.
 */
public final class PlanCheckAction implements Function0 {
    /**
     * Shared among all pending checks. Each invoke subtracts one, and the branch runs once the
     * count is no longer positive.
     */
    public final Ref.IntRef pendingCount;
    public final MainActivity activity;
    public final String templateName;
    public final ReelActionLambda onResult;
    public final Template template;
    public final LinearLayout container;
    public final TextView statusText;
    /**
     * planRef holds the sheet currently shown, which may still be null. priceRef holds a Throwable
     * from a failed check, or null when every check succeeded.
     */
    public final Ref.ObjectRef planRef;
    public final Ref.ObjectRef priceRef;

    /**
     * The parameter order differs from the field order: the fourth argument becomes planRef, and
     * the last becomes priceRef.
     */
    public PlanCheckAction(Ref.IntRef intRef, MainActivity mainActivity, String str, Ref.ObjectRef ref, ReelActionLambda messages, Template template, LinearLayout linearLayout, TextView textView, Ref.ObjectRef ref2) {
        ExecutorService executorService = QrFreeCache.ioExecutor;
        this.pendingCount = intRef;
        this.activity = mainActivity;
        this.templateName = str;
        this.planRef = ref;
        this.onResult = messages;
        this.template = template;
        this.container = linearLayout;
        this.statusText = textView;
        this.priceRef = ref2;
    }

    @Override // Function0
    public final Object invoke() {
        boolean z;
        boolean z2;
        ExecutorService executorService = QrFreeCache.ioExecutor;
        Ref.IntRef intRef = this.pendingCount;
        int i = intRef.element - 1;
        intRef.element = i;
        if (i <= 0) {
            ExecutorService executorService2 = AuthApi.executor;
            MainActivity mainActivity = this.activity;
            String str = this.templateName;
            if (AuthApi.isUnlocked(mainActivity, str)) {
                BottomSheet bottomSheet = (BottomSheet) this.planRef.element;
                if (bottomSheet != null) {
                    bottomSheet.hide();
                }
                this.onResult.invoke(Boolean.FALSE);
            } else {
                Template template = this.template;
                String templateId = template.templateId;
                int i3 = template.version;
                String str2 = template.title;
                if (QrFreeCache.isFree(mainActivity, templateId)) {
                    BottomSheet bottomSheet2 = (BottomSheet) this.planRef.element;
                    if (bottomSheet2 != null) {
                        bottomSheet2.hide();
                    }
                    ExportPanels.buildExportPanel(mainActivity, template, this.onResult);
                } else {
                    PaymentProvider readSubscription = AuthApi.readSubscription(mainActivity);
                    LinearLayout linearLayout = this.container;
                    linearLayout.removeAllViews();
                    // When priceRef holds a Throwable, its message goes into the status prefix
                    // through androidx.emoji2.text.t_2.l. With no error, the status starts as an
                    // empty string, and the plan text is appended after it.
                    Object obj = this.priceRef.element;
                    String str3 = obj != null
                            ? androidx.emoji2.text.t_2.l("Couldn't check your plan (", ((Throwable) obj).getMessage(), "). ")
                            : "";
                    this.statusText.setText(str3);
                    // A credit counts as usable only with an active subscription that has at least
                    // one unlock left both today and this month. For example, 3 left monthly and 0
                    // left daily gives false.
                    if (readSubscription != null && readSubscription.isActive() && Math.min(readSubscription.monthlyLeft(), readSubscription.dailyLeft()) > 0) {
                        z = true;
                    } else {
                        z = false;
                    }
                    if (z) {
                        Intrinsics.checkNotNull(readSubscription);
                        this.statusText.append("“" + str2 + "” is a premium template. Your " + readSubscription.planName() + " plan covers it.");
                        // The label shows the smaller allowance, since that one runs out first.
                        // For example, daily 1 and monthly 5 shows "1 left today". On a tie, the
                        // monthly count is shown.
                        if (readSubscription.dailyLeft() < readSubscription.monthlyLeft()) {
                            z2 = true;
                        } else {
                            z2 = false;
                        }
                        if (z2) {
                            str = readSubscription.dailyLeft() + " left today";
                        } else {
                            str = readSubscription.monthlyLeft() + " left this month";
                        }
                        // The ref is handed to the row's own click lambda before it is filled, so
                        // the lambda can reach its own row once it is created.
                        Ref.ObjectRef ref = new Ref.ObjectRef();
                        ref.element = LayoutFactoryKt.createActionRow(mainActivity, androidx.emoji2.text.t_2.k("Use plan credit · ", str), ButtonStyle.ACCENT, R.drawable.ic_bolt, true, new ExportStartLambda(mainActivity, this.templateName, this.template, readSubscription, ref, this.planRef, this.onResult, this.statusText));
                        linearLayout.addView((View) ref.element);
                    } else {
                        this.statusText.append("“" + str2 + "” is a premium template (₹" + i3 + "). Buy it here for a video without the Alpha QR or end card — or get Alpha Pro or Alpha Unlimited on the website. Your edit is saved.");
                        if (readSubscription != null && readSubscription.isActive()) {
                            TextView textView = this.statusText;
                            StringBuilder sb2 = new StringBuilder(" Your ");
                            sb2.append(readSubscription.planName());
                            sb2.append(" plan has no unlocks left right now.");
                            textView.append(sb2.toString());
                        }
                    }
                    // The buy label uses template.version as the amount, the same value the
                    // premium message above shows.
                    String i4 = androidx.emoji2.text.t_2.i(i3, "Buy it for ₹");
                    ButtonStyle buttonStyle = ButtonStyle.ACCENT;
                    // When a credit is usable, the buy button drops to the ghost style, so the
                    // credit row stays the leading action.
                    if (z) {
                        buttonStyle = ButtonStyle.GHOST;
                    }
                    linearLayout.addView(LayoutFactoryKt.createActionRow(mainActivity, i4, buttonStyle, R.drawable.ic_bag, true, new ClickHandler(mainActivity, this.template, this.templateName, this.planRef, this.onResult, 2)));
                    // The website link is added only when no credit is usable.
                    if (!z) {
                        linearLayout.addView(LayoutFactoryKt.createActionRowDefaults(mainActivity, "Plans on the website", ButtonStyle.GHOST, R.drawable.ic_external, new MainClickHandler(mainActivity, 1), 8));
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
