/*
 * Builds the account tab as a scrolling column whose content section is cleared and refilled by
 * buildContent each time the screen is shown, or resumed while it is the current tab. The
 * constructor creates the fixed frame once: a padded column holding the title and the content
 * layout, wrapped in the ScrollView that getView returns. buildContent reads the stored user from
 * AuthApi and branches. With no user it shows a sign-in card with a Google button; otherwise it
 * shows the identity row, a plan card chosen from the stored subscription, an owned-templates row,
 * and sign-out and delete rows. Both branches end with the appearance chip selector, driven by the
 * stored theme preference, and the about card; every tap is handed to an AccountActions,
 * AccountCallbacks or ClickAction object that carries this screen and a kind number.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.auth.ActiveScreen;
import app.auth.AuthApi;
import app.auth.LabelTriple;
import app.auth.PaymentProvider;
import app.core.DataCache;
import app.core.LayoutFactoryKt;

import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Account tab: sign-in or identity card, plan card, owned templates row,
 * appearance picker and about card; rebuilt whenever the tab is shown again.
 */
public final class AccountScreen extends ActiveScreen {
    /**
     * Tab navigator used in two places: onResume asks it whether this screen is current, and the
     * owned-templates row uses it to switch to the templates tab.
     */
    public final TabNavigator controller;
    public final MainActivity ctx;
    /**
     * Holds everything buildContent produces; it is the only part that is emptied and refilled, so
     * the title above it stays in place across rebuilds.
     */
    public final LinearLayout content;
    public final ScrollView scroll;

    public AccountScreen(MainActivity ctx, TabNavigator controller) {
        super(ctx);
        this.controller = controller;
        this.ctx = ctx;

        this.content = LayoutFactoryKt.createVerticalLayoutDefaults(ctx, LayoutFactoryKt.contextDpToPx(ctx, 14), 1);

        ScrollView scroll = new ScrollView(ctx);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.setClipToPadding(false);
        LinearLayout column = LayoutFactoryKt.createVerticalLayoutDefaults(ctx, 0, 3);
        // The 100dp bottom padding, against 12dp at the top, keeps the last card clear of the
        // bottom edge when the column is scrolled fully down.
        column.setPadding(LayoutFactoryKt.contextDpToPx(ctx, 16), LayoutFactoryKt.contextDpToPx(ctx, 12), LayoutFactoryKt.contextDpToPx(ctx, 16), LayoutFactoryKt.contextDpToPx(ctx, 100));
        column.addView(LayoutFactoryKt.createStyledTextViewDefaults(ctx, "Account", 27f, AppColors.colorTextSecondary(), AppColors.boldFallbackFont, 0, 48), LayoutFactoryKt.createLinearParams(0, 0, 0, 0, 0, LayoutFactoryKt.contextDpToPx(ctx, 14), 191));
        column.addView(this.content);
        scroll.addView(column);
        this.scroll = scroll;
    }

    @Override
    public final View getView() {
        return this.scroll;
    }

    @Override
    public final void onResume() {
        // A resume while another tab is showing does no work here; the content is rebuilt only
        // when the navigator reports this screen as current.
        if (controller.isCurrent(this)) {
            buildContent();
        }
    }

    @Override
    public final void onShow() {
        // Content is built before any account refresh, so the stored user shows at once. The
        // refresh runs only when signed in and gets a callback bound to this screen.
        buildContent();
        if (AuthApi.isSignedIn(this.activity)) {
            AuthApi.refreshIfSignedIn(this.activity, new AccountActions(this, 0));
        }
    }

    public final void buildContent() {
        ViewGroup viewGroup = this.content;
        // Clearing first keeps repeated calls from stacking duplicate cards, since both onShow and
        // onResume call this method.
        viewGroup.removeAllViews();
        LabelTriple labelTripleReadUser = AuthApi.readUser(this.activity);
        // A null user means signed out: the sign-in card takes the place of the identity, plan,
        // templates and account-action rows.
        if (labelTripleReadUser == null) {
            ViewGroup viewGroupCreateCardLayout = LayoutFactoryKt.createCardLayout(this.ctx, 18, 12);
            viewGroupCreateCardLayout.addView(LayoutFactoryKt.createStyledTextViewDefaults(this.ctx, "Sign in with Google", 18f, AppColors.colorTextSecondary(), AppColors.boldFont, 0, 48));
            viewGroupCreateCardLayout.addView(LayoutFactoryKt.createStyledTextViewDefaults(this.ctx, "You need a free account to export reels. Browsing and editing work without one — your edits are kept as drafts.", 14f, AppColors.colorIconGray(), null, 0, 56));
            viewGroupCreateCardLayout.addView(AuthApi.getGoogleButton(this.activity, new AccountCallbacks(this, 1)));
            viewGroup.addView(viewGroupCreateCardLayout);
        } else {
            // The triple's second value is used both as the displayed name and as the source of
            // the avatar letter; first appears as the smaller grey line under it, and third, when
            // non-null, is an image source loaded over the letter.
            String str2 = labelTripleReadUser.second;
            LinearLayout linearLayoutCreateHorizontalLayoutDefaults = LayoutFactoryKt.createHorizontalLayoutDefaults(this.ctx, LayoutFactoryKt.contextDpToPxInt(this.ctx, 14), 2);
            FrameLayout frameLayout = new FrameLayout(this.ctx);
            // The letter is upper-cased with Locale.ROOT, so the result does not depend on the
            // device's language rules.
            String upperCase = s4.f_2.q(1, s4.f_2.r(str2).toString()).toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
            TextView textViewCreateStyledTextViewDefaults = LayoutFactoryKt.createStyledTextViewDefaults(this.ctx, upperCase, 24f, -15330560, AppColors.boldFont, 0, 16);
            textViewCreateStyledTextViewDefaults.setBackground(LayoutFactoryKt.createRoundedDrawable(-10742, LayoutFactoryKt.contextDpToPx(this.ctx, 32), 0, 0));
            // The letter view goes into the FrameLayout before the photo, so a loaded photo is
            // drawn on top of it; until the photo arrives, or when there is none, the letter
            // shows.
            frameLayout.addView(textViewCreateStyledTextViewDefaults, LayoutFactoryKt.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
            String str3 = labelTripleReadUser.third;
            if (str3 != null) {
                ImageView imageView = new ImageView(this.ctx);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LayoutFactoryKt.setRoundedOutline(imageView, LayoutFactoryKt.contextDpToPx(this.ctx, 32));
                frameLayout.addView(imageView, LayoutFactoryKt.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
                // The bitmap is requested asynchronously with size argument 160;
                // ImageBitmapCallback receives the result for this image view.
                DataCache.getCache().loadBitmapAsync(str3, 160, new ImageBitmapCallback(imageView, 0));
            }
            linearLayoutCreateHorizontalLayoutDefaults.addView(frameLayout, LayoutFactoryKt.createLinearParams(LayoutFactoryKt.contextDpToPx(this.ctx, 64), LayoutFactoryKt.contextDpToPx(this.ctx, 64), 0, 0, 0, 0, 252));
            LinearLayout linearLayoutCreateVerticalLayoutDefaults = LayoutFactoryKt.createVerticalLayoutDefaults(this.ctx, LayoutFactoryKt.contextDpToPx(this.ctx, 3), 1);
            linearLayoutCreateVerticalLayoutDefaults.addView(LayoutFactoryKt.createStyledTextViewDefaults(this.ctx, str2, 19f, AppColors.colorTextSecondary(), AppColors.boldFont, 0, 48));
            linearLayoutCreateVerticalLayoutDefaults.addView(LayoutFactoryKt.createStyledTextViewDefaults(this.ctx, labelTripleReadUser.first, 14f, AppColors.colorIconGray(), null, 0, 56));
            linearLayoutCreateHorizontalLayoutDefaults.addView(linearLayoutCreateVerticalLayoutDefaults, LayoutFactoryKt.createLinearParams(0, -2, 0, 0, 0, 0, 248));
            viewGroup.addView(linearLayoutCreateHorizontalLayoutDefaults);
            PaymentProvider paymentProviderReadSubscription = AuthApi.readSubscription(this.activity);
            ViewGroup viewGroupCreateCardLayout2 = LayoutFactoryKt.createCardLayout(this.ctx, 14, 6);
            // A missing subscription and an inactive one are treated alike: both show the
            // free-plan card with a link to the plans page.
            if (paymentProviderReadSubscription == null || !paymentProviderReadSubscription.isActive()) {
                viewGroupCreateCardLayout2.addView(LayoutFactoryKt.createStyledTextViewDefaults(this.ctx, "Free plan", 16f, AppColors.colorTextSecondary(), AppColors.boldFont, 0, 48));
                viewGroupCreateCardLayout2.addView(LayoutFactoryKt.createStyledTextViewDefaults(this.ctx, "Alpha Pro: 20 premium templates a month. Alpha Unlimited: up to 8 a day. Subscribe on the website.", 13.5f, AppColors.colorIconGray(), null, 0, 56));
                ButtonStyle buttonStyle = ButtonStyle.NORMAL;
                viewGroupCreateCardLayout2.addView(LayoutFactoryKt.createActionRowDefaults(this.ctx, "See plans", buttonStyle, R.drawable.ic_external, new AccountActions(this, 2), 8), LayoutFactoryKt.createLinearParams(-2, -2, 0, 0, 0, 0, 252));
            } else {
                int monthlyLimit = paymentProviderReadSubscription.monthlyLimit;
                viewGroupCreateCardLayout2.addView(LayoutFactoryKt.createStyledTextViewDefaults(this.ctx, paymentProviderReadSubscription.planName(), 16f, AppColors.colorError(), AppColors.boldFont, 0, 48));
                StringBuilder sb = new StringBuilder();
                // Each part of the usage line is added only when its limit or renewal value is
                // present, and " · " goes only between parts. Example: monthly limit 20 with 5
                // remaining, daily limit 0 and renewsOn set gives "5 of 20 premium templates left
                // this month · renews " plus that value; with neither limit and no renewal value
                // the line is empty.
                if (monthlyLimit > 0) {
                    sb.append(paymentProviderReadSubscription.remainingMonthly() + " of " + monthlyLimit + " premium templates left this month");
                }
                if (paymentProviderReadSubscription.dailyLimit > 0) {
                    sb.append(sb.length() == 0 ? "" : " · ");
                    sb.append(paymentProviderReadSubscription.remainingDaily() + " left today");
                }
                String str4 = paymentProviderReadSubscription.renewsOn;
                if (str4 != null) {
                    sb.append(sb.length() == 0 ? "" : " · ");
                    sb.append("renews " + str4);
                }
                viewGroupCreateCardLayout2.addView(LayoutFactoryKt.createStyledTextViewDefaults(this.ctx, sb.toString(), 13.5f, AppColors.colorIconGray(), null, 0, 56));
            }
            viewGroup.addView(viewGroupCreateCardLayout2);
            // The owned count adds the purchase and unlock list sizes; for example, 3 purchases
            // and 2 unlocks show "5 owned".
            int size = AuthApi.readPurchases(this.activity).size();
            int owned = AuthApi.readUnlocks(this.activity).size() + size;
            LinearLayout linearLayoutCreateHorizontalLayoutDefaults2 = LayoutFactoryKt.createHorizontalLayoutDefaults(this.ctx, LayoutFactoryKt.contextDpToPx(this.ctx, 10), 2);
            linearLayoutCreateHorizontalLayoutDefaults2.setMinimumHeight(LayoutFactoryKt.contextDpToPx(this.ctx, 56));
            linearLayoutCreateHorizontalLayoutDefaults2.setPadding(LayoutFactoryKt.contextDpToPx(this.ctx, 16), 0, LayoutFactoryKt.contextDpToPx(this.ctx, 12), 0);
            // Background is a ripple over a white rounded rectangle with a 1dp divider-coloured
            // stroke, matching the 16dp corner radius on both layers.
            linearLayoutCreateHorizontalLayoutDefaults2.setBackground(LayoutFactoryKt.createRippleDrawableDefaults(LayoutFactoryKt.createRoundedDrawable(AppColors.colorWhite(), LayoutFactoryKt.contextDpToPx(this.ctx, 16), LayoutFactoryKt.contextDpToPx(this.ctx, 1), AppColors.colorDivider()), LayoutFactoryKt.contextDpToPx(this.ctx, 16)));
            linearLayoutCreateHorizontalLayoutDefaults2.addView(LayoutFactoryKt.createIcon(this.ctx, R.drawable.ic_layers, 20, AppColors.colorIconGray()));
            linearLayoutCreateHorizontalLayoutDefaults2.addView(LayoutFactoryKt.createStyledTextViewDefaults(this.ctx, "My templates", 15f, AppColors.colorTextSecondary(), AppColors.mediumFont, 0, 48), LayoutFactoryKt.createLinearParams(0, -2, 0, 0, 0, 0, 248));
            linearLayoutCreateHorizontalLayoutDefaults2.addView(LayoutFactoryKt.createStyledTextViewDefaults(this.ctx, owned + " owned", 13.5f, AppColors.colorIconGray(), null, 0, 56));
            // Tapping runs ClickAction kind 0, which switches to the templates tab and then
            // selects its first section.
            linearLayoutCreateHorizontalLayoutDefaults2.setOnClickListener(new ClickAction(0, linearLayoutCreateHorizontalLayoutDefaults2, this));
            viewGroup.addView(linearLayoutCreateHorizontalLayoutDefaults2);
            viewGroup.addView(LayoutFactoryKt.createActionRowDefaults(this.ctx, "Sign out", ButtonStyle.GHOST, 0, new AccountActions(this, 3), 4));
            View viewCreateActionRowDefaults = LayoutFactoryKt.createActionRowDefaults(this.ctx, "Delete account", ButtonStyle.GHOST, 0, new AccountActions(this, 4), 4);
            // The delete row's label is found by its "label" tag and recoloured with the warning
            // colour; if the row has no child with that tag, the label keeps its default colour.
            TextView textView = (TextView) viewCreateActionRowDefaults.findViewWithTag("label");
            if (textView != null) {
                textView.setTextColor(AppColors.colorWarning());
            }
            viewGroup.addView(viewCreateActionRowDefaults);
        }
        ViewGroup viewGroupCreateCardLayout3 = LayoutFactoryKt.createCardLayout(this.ctx, 16, 10);
        viewGroupCreateCardLayout3.addView(LayoutFactoryKt.createStyledTextViewDefaults(this.ctx, "Appearance", 16f, AppColors.colorTextSecondary(), AppColors.boldFont, 0, 48));
        // One chip per ThemeMode value, in declaration order, each carrying the mode, its label
        // and an empty third field.
        ThemeMode[] themeModeValues = ThemeMode.values();
        List<kotlin.Triple> list = new ArrayList<>(themeModeValues.length);
        for (ThemeMode themeMode : themeModeValues) {
            list.add(new kotlin.Triple(themeMode, themeMode.label, ""));
        }
        // An unknown stored value falls back to SYSTEM.
        Object savedTheme;
        try {
            // Reads the stored mode name from the "alpha" preferences, with "SYSTEM" as the
            // default when nothing is stored.
            String stored = this.activity.getSharedPreferences("alpha", 0).getString("theme", "SYSTEM");
            Intrinsics.checkNotNull(stored);
            // valueOf throws for a name that is not a ThemeMode constant; the catch below turns
            // that into the fallback.
            savedTheme = ThemeMode.valueOf(stored);
        } catch (Throwable e) {
            savedTheme = new z3.Failure(e);
        }
        ThemeMode selectedTheme = (ThemeMode) (savedTheme instanceof z3.Failure ? ThemeMode.SYSTEM : savedTheme);
        // The chip selector starts on the stored mode, and a new choice is handed to
        // AccountActions kind 5.
        viewGroupCreateCardLayout3.addView(new ChipSelector(this.activity, list, selectedTheme, new AccountActions(this, 5)));
        viewGroupCreateCardLayout3.addView(LayoutFactoryKt.createStyledTextViewDefaults(this.ctx, "System follows your phone's dark mode. The editor stays dark, so your video looks right.", 12.5f, AppColors.colorIconGray(), null, 0, 56));
        viewGroup.addView(viewGroupCreateCardLayout3);
        ViewGroup viewGroupCreateCardLayout4 = LayoutFactoryKt.createCardLayout(this.ctx, 16, 8);
        LinearLayout linearLayoutCreateHorizontalLayoutDefaults3 = LayoutFactoryKt.createHorizontalLayoutDefaults(this.ctx, LayoutFactoryKt.contextDpToPx(this.ctx, 12), 2);
        ImageView imageView2 = new ImageView(this.ctx);
        imageView2.setImageResource(R.drawable.splash_logo);
        LayoutFactoryKt.setRoundedOutline(imageView2, LayoutFactoryKt.contextDpToPx(this.ctx, 12));
        linearLayoutCreateHorizontalLayoutDefaults3.addView(imageView2, LayoutFactoryKt.createLinearParams(LayoutFactoryKt.contextDpToPx(this.ctx, 48), LayoutFactoryKt.contextDpToPx(this.ctx, 48), 0, 0, 0, 0, 252));
        LinearLayout linearLayoutCreateVerticalLayoutDefaults2 = LayoutFactoryKt.createVerticalLayoutDefaults(this.ctx, LayoutFactoryKt.contextDpToPx(this.ctx, 2), 1);
        // The app's display name comes from the string resources rather than being written into
        // the code.
        String string = this.ctx.getString(R.string.full_name);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        linearLayoutCreateVerticalLayoutDefaults2.addView(LayoutFactoryKt.createStyledTextViewDefaults(this.ctx, string, 17f, AppColors.colorTextSecondary(), AppColors.boldFont, 0, 48));
        linearLayoutCreateVerticalLayoutDefaults2.addView(LayoutFactoryKt.createStyledTextViewDefaults(this.ctx, "Version 2.4.0 (11)", 13f, AppColors.colorIconGray(), null, 0, 56));
        linearLayoutCreateHorizontalLayoutDefaults3.addView(linearLayoutCreateVerticalLayoutDefaults2);
        viewGroupCreateCardLayout4.addView(linearLayoutCreateHorizontalLayoutDefaults3);
        viewGroupCreateCardLayout4.addView(LayoutFactoryKt.createStyledTextViewDefaults(this.ctx, "Edit templates from SAMPLE CREATOR's reels: your clips and photos, your texts and music, the same effects — rendered on your phone, never uploaded.", 13.5f, AppColors.colorIconGray(), null, 0, 56));
        // The Website row uses AccountActions kind 6 and is sized to wrap its content.
        viewGroupCreateCardLayout4.addView(LayoutFactoryKt.createActionRowDefaults(this.ctx, "Website", ButtonStyle.GHOST, R.drawable.ic_external, new AccountActions(this, 6), 8), LayoutFactoryKt.createLinearParams(-2, -2, 0, 0, 0, 0, 252));
        viewGroup.addView(viewGroupCreateCardLayout4);
    }
}
