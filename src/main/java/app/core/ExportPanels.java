/*
 * Builds and shows the export sheet for a template, with a free export, a purchase and, when the
 * stored subscription allows it, a plan credit. buildExportPanel stacks rows made by
 * buildOptionRow and buildIconBadge and hands them to MainActivity.showSheet. It then starts three
 * image loads into a shared RevealState and animates the preview. All the row actions share one
 * Ref.ObjectRef, which receives the showSheet result only after the rows exist, so they read it
 * when tapped. refreshPlanCredit owns the body section and clears it before refilling it, and the
 * same body and arguments also go to the sign-in refresh handler.
 */
package app.core;

import kotlin.jvm.internal.Ref;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.auth.AuthApi;
import app.auth.PaymentProvider;
import app.auth.ReelActionLambda;
import com.syvivel.app.MainActivity;
import com.syvivel.app.R;
import app.cache.HttpCache;
import app.cache.TaskRunnable;
import app.cache.Template;
import kotlin.jvm.internal.Intrinsics;
import app.ui.AppColors;
import app.ui.CheckoutLauncher;
import app.ui.DeferredAction;
import app.ui.RevealState;
import app.ui.ImageBinder;
import app.ui.LayoutClickListener;
import app.ui.PriceBadgeView;
import app.ui.RevealAnimationListener;
import app.ui.UnlockResultHandler;

import java.util.concurrent.ExecutorService;

public abstract class ExportPanels {
    /**
     * Wraps a tinted 22 dp icon in a 44 dp square badge with 13 dp rounded corners. When dark is
     * set it uses fixed fill and tint colours; otherwise it uses the surface and gray theme
     * colours.
     */
    public static FrameLayout buildIconBadge(int iconRes, MainActivity activity, boolean dark) {
        FrameLayout badge = new FrameLayout(activity);
        badge.setBackground(LayoutFactoryKt.createRoundedDrawable(dark ? 520093696 : AppColors.colorSurface(), LayoutFactoryKt.contextDpToPxInt(activity, 13.0f), 0, 0));
        badge.addView(LayoutFactoryKt.createIcon(activity, iconRes, 22, dark ? -15330560 : AppColors.colorIconGray()), LayoutFactoryKt.createFrameParamsDefaults(LayoutFactoryKt.contextDpToPx(activity, 22.0f), LayoutFactoryKt.contextDpToPx(activity, 22.0f), 17, 0, 0, 0, 0, 120));
        badge.setLayoutParams(new LinearLayout.LayoutParams(LayoutFactoryKt.contextDpToPx(activity, 44.0f), LayoutFactoryKt.contextDpToPx(activity, 44.0f)));
        return badge;
    }

    /**
     * Builds a clickable row at least 76 dp tall: the icon, then a text column with the title, the
     * optional priceBadge (left out when null) and the subtitle, then a trailing chevron. Taps
     * reach onTap through a LayoutClickListener, and the content description joins the title and
     * subtitle with ". ".
     */
    public static LinearLayout buildOptionRow(MainActivity activity, boolean dark, View icon, String title, String sub, PriceBadgeView priceBadge, kotlin.jvm.functions.Function0 onTap) {
        LinearLayout view = LayoutFactoryKt.createHorizontalLayoutDefaults(activity, LayoutFactoryKt.contextDpToPxInt(activity, 14.0f), 2);
        view.setMinimumHeight(LayoutFactoryKt.contextDpToPx(activity, 76.0f));
        view.setPadding(LayoutFactoryKt.contextDpToPx(activity, 14.0f), LayoutFactoryKt.contextDpToPx(activity, 12.0f), LayoutFactoryKt.contextDpToPx(activity, 12.0f), LayoutFactoryKt.contextDpToPx(activity, 12.0f));
        float radius = LayoutFactoryKt.contextDpToPx(activity, 18.0f);
        // A dark row gets a fixed fill. A light row follows the theme, using the accent colour in
        // dark theme and the success colour otherwise, with a 1 dp border in the divider colour.
        view.setBackground(dark ? LayoutFactoryKt.createRippleDrawable(LayoutFactoryKt.createRoundedDrawable(-10742, radius, 0, 0), radius, 637534208) : LayoutFactoryKt.createRippleDrawableDefaults(LayoutFactoryKt.createRoundedDrawable(AppColors.isDarkTheme() ? AppColors.colorAccent() : AppColors.colorSuccess(), radius, LayoutFactoryKt.contextDpToPx(activity, 1), AppColors.colorDivider()), radius));
        // Lets children draw beyond the row's bounds; the text column below turns clipping off in
        // the same way.
        view.setClipChildren(false);
        view.addView(icon);
        LinearLayout text = LayoutFactoryKt.createVerticalLayoutDefaults(activity, LayoutFactoryKt.contextDpToPx(activity, 6.0f), 1);
        text.setClipChildren(false);
        text.setClipToPadding(false);
        text.addView(LayoutFactoryKt.createStyledTextViewDefaults(activity, title, 16.5f, dark ? -15330560 : AppColors.colorTextSecondary(), AppColors.boldFont, 0, 48));
        if (priceBadge != null) {
            text.addView(priceBadge, LayoutFactoryKt.createLinearParams(-2, -2, 0, 0, 0, 0, 252));
        }
        text.addView(LayoutFactoryKt.createStyledTextViewDefaults(activity, sub, 13.5f, dark ? -1290398976 : AppColors.colorIconGray(), null, 3, 40));
        view.addView(text, LayoutFactoryKt.createLinearParams(0, -2, 0, 0, 0, 0, 248));
        view.addView(LayoutFactoryKt.createIcon(activity, R.drawable.ic_chevron_right, 20, dark ? -15330560 : AppColors.colorTextPrimary()));
        view.setClickable(true);
        view.setContentDescription(title + ". " + sub);
        view.setOnClickListener(new LayoutClickListener(view, onTap, 1));
        return view;
    }

    /**
     * act must be non-null, or the Kotlin null check throws. Every row action is given reelAction
     * and the shared sheet reference.
     */
    public static void buildExportPanel(MainActivity act, Template template, ReelActionLambda reelAction) {
        Intrinsics.checkNotNullParameter(act, "act");
        String aspect = template.aspect;
        // holder carries the preview icon view, image and animator that the image binders and the
        // animation listener update.
        RevealState holder = new RevealState(act, template);
        // Stays empty until showSheet returns below. Actions built in between keep the reference
        // itself, so they see the sheet once it is set.
        Ref.ObjectRef ref = new Ref.ObjectRef();
        LinearLayout body = LayoutFactoryKt.createVerticalLayoutDefaults(act, 0, 3);
        LinearLayout wrap = LayoutFactoryKt.createVerticalLayoutDefaults(act, LayoutFactoryKt.contextDpToPx(act, 12.0f), 1);
        wrap.addView(buildOptionRow(act, false, (FrameLayout) holder.iconView, "Continue free", "A small Acme QR appears in your video at 0:03 for a few seconds, plus a short end card.", new PriceBadgeView(act, null, 12.5f), new TaskRunnable(6, ref, reelAction)));
        // The buy row's title comes from t_2.i with the template's version and the rupee label,
        // and it has no price badge.
        View view = buildOptionRow(act, true, buildIconBadge(R.drawable.ic_bag, act, true), androidx.emoji2.text.t_2.i(template.version, "Buy it for ₹"), "No QR, no end card — yours to keep", null, new DeferredAction(act, template, aspect, ref, reelAction));
        wrap.addView(view);
        wrap.addView(body);
        // Fills the plan-credit section from the locally stored subscription before the sheet is
        // shown.
        refreshPlanCredit(body, act, reelAction, template, aspect, ref);
        ref.element = MainActivity.showSheet(act, "Export this template", wrap, null, new app.util.CachedResult(11, holder), 28);
        HttpCache thumbnailCache = DataCache.getCache();
        // The thumbnail, QR tile and end card load independently, and each ImageBinder gets holder
        // with its own index, 0, 1 or 2.
        thumbnailCache.loadBitmapAsync(HttpCache.buildTemplateUrl(template.templateId, template.thumbnail), 200, new ImageBinder(holder, 0));
        HttpCache qrCache = DataCache.getCache();
        qrCache.loadBitmapAsync(HttpCache.buildTemplateUrl(template.templateId, "qr_tile.png"), 220, new ImageBinder(holder, 1));
        HttpCache endCardCache = DataCache.getCache();
        endCardCache.loadBitmapAsync(HttpCache.buildTemplateUrl(template.templateId, "end_card.png"), 260, new ImageBinder(holder, 2));
        // When the system turns animators off, the QR card is shown at full opacity instead
        // of animated.
        if (ValueAnimator.areAnimatorsEnabled()) {
            // Counts from 0 to 5 linearly over 5000 ms, about one unit per second, and repeats
            // without end. The animator is kept on holder.
            ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 5.0f);
            anim.setDuration(5000L);
            anim.setRepeatCount(-1);
            anim.setInterpolator(new LinearInterpolator());
            anim.addUpdateListener(new RevealAnimationListener(0, holder));
            anim.start();
            holder.animator = anim;
        } else {
            holder.image.setAlpha(1.0f);
        }
        ExecutorService executor = AuthApi.executor;
        // Refreshes the sign-in state; UnlockResultHandler gets the same body and arguments that
        // refreshPlanCredit takes.
        AuthApi.refreshIfSignedIn(act, new UnlockResultHandler(body, act, reelAction, template, aspect, ref));
    }

    /**
     * Clears body first, so repeated calls replace the credit row instead of stacking it. Body
     * stays empty when there is no stored subscription, the plan is inactive, or no monthly or
     * daily credits are left.
     */
    public static void refreshPlanCredit(LinearLayout body, MainActivity activity, ReelActionLambda reelAction, Template template, String aspect, Ref.ObjectRef ref) {
        body.removeAllViews();
        ExecutorService executor = AuthApi.executor;
        PaymentProvider concreteCredit = AuthApi.readSubscription(activity);
        if (concreteCredit != null) {
            // Only an active plan with credits left offers the clean-export row.
            PaymentProvider credit = !concreteCredit.isActive() || Math.min(concreteCredit.monthlyLeft(), concreteCredit.dailyLeft()) <= 0 ? null : concreteCredit;
            if (credit != null) {
                // The tighter of the month's and the day's credits is shown: 7 left this month
                // and 5 today shows "5 left".
                int cred = Math.min(credit.monthlyLeft(), credit.dailyLeft());
                // Set to the row right after it is built, so CheckoutLauncher, which is created
                // before the row exists, can still reach it.
                Ref.ObjectRef rowRef = new Ref.ObjectRef();
                // CheckoutLauncher receives the same credit count that is shown in the title, plus
                // both references.
                View view = buildOptionRow(activity, false, buildIconBadge(R.drawable.ic_bolt, activity, false), androidx.emoji2.text.t_2.j("Use a plan credit (", cred, " left)"), credit.planName() + " · a clean video, no QR", null, new CheckoutLauncher(aspect, activity, template, cred, credit, rowRef, ref, reelAction));
                rowRef.element = view;
                body.addView(view);
            }
        }
    }
}
