/*
 * Builds a screen that hosts four tab screens and a floating bottom bar of tab pills. All four
 * tabs are created once and kept; switching removes the old tab's view from tabContainer and adds
 * the new one, calling onHide and onShow around the swap. Pause, resume, show and hide reach only
 * the current tab, while onDestroy reaches every tab. The tabs list and tabViews are built in the
 * same order, and updateTabs pairs them by index to mark the selected pill.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.auth.ActiveScreen;
import app.util.ArrayHelper;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

import static app.core.LayoutFactoryKt.contextDpToPx;
import static app.core.LayoutFactoryKt.contextDpToPxInt;
import static app.core.LayoutFactoryKt.createFrameParamsDefaults;
import static app.core.LayoutFactoryKt.createHorizontalLayoutDefaults;
import static app.core.LayoutFactoryKt.createIcon;
import static app.core.LayoutFactoryKt.createLinearParams;
import static app.core.LayoutFactoryKt.createRippleDrawableDefaults;
import static app.core.LayoutFactoryKt.createRoundedDrawable;

/**
 * A screen with a floating bottom tab bar. It keeps one instance of each tab
 * screen and swaps their views in the tab container when a tab is picked.
 */
public final class TabNavigator extends ActiveScreen {
    public final HomeScreen homeTab;
    public final HistoryPanel searchTab;
    public final TemplatesPage templatesTab;
    public final AccountScreen accountTab;
    /**
     * Order here must match the spec order below, because updateTabs reads tabViews by the same
     * index.
     */
    public final List tabs;
    public final FrameLayout root;
    public final FrameLayout tabContainer;
    public final LinearLayout tabBar;
    public final ArrayList tabViews;
    /**
     * Always one of the four tab screens; its view is the only child of tabContainer.
     */
    public ActiveScreen current;

    public TabNavigator(MainActivity activity, int initialTab) {
        super(activity);
        this.homeTab = new HomeScreen(activity, this);
        this.searchTab = new HistoryPanel(activity, this);
        this.templatesTab = new TemplatesPage(activity, this);
        this.accountTab = new AccountScreen(activity, this);
        this.tabs = ArrayHelper.listOf(new ActiveScreen[] { this.homeTab, this.searchTab, this.templatesTab, this.accountTab });
        this.tabContainer = new FrameLayout(activity);
        ArrayList tabViews = new ArrayList();
        this.tabViews = tabViews;
        ActiveScreen current;
        // An index outside 0..3 falls back to Home: an initialTab of 4 or -1 opens Home.
        if (initialTab >= 0 && initialTab < this.tabs.size()) {
            current = (ActiveScreen) this.tabs.get(initialTab);
        } else {
            current = this.homeTab;
        }
        this.current = current;
        LinearLayout bar = createHorizontalLayoutDefaults(activity, 0, 3);
        int barPad = (int) contextDpToPx(activity, 8);
        bar.setPadding(barPad, barPad, barPad, barPad);
        GradientDrawable barBg = createRoundedDrawable(
                AppColors.pickColor(3944422950L, 4043309055L),
                (int) contextDpToPx(activity, 32), (int) contextDpToPx(activity, 1),
                AppColors.colorDivider());
        bar.setBackground(barBg);
        // The bar gets 6 dp of elevation in the dark theme and 12 dp otherwise.
        bar.setElevation(contextDpToPx(activity, AppColors.isDarkTheme() ? 6 : 12));
        if (Build.VERSION.SDK_INT >= 28) {
            androidx.emoji2.text.a0_2.v(bar);
            androidx.emoji2.text.a0_2.C(bar);
        }
        List spec = ArrayHelper.listOf(new Triple[] {
                new Triple("Home", R.drawable.ic_home, this.homeTab),
                new Triple("Search", R.drawable.ic_search, this.searchTab),
                new Triple("My Templates", R.drawable.ic_layers, this.templatesTab),
                new Triple("Account", R.drawable.ic_user, this.accountTab)
        });
        Iterator it = spec.iterator();
        while (it.hasNext()) {
            Triple tabSpec = (Triple) it.next();
            String label = (String) tabSpec.getFirst();
            int icon = ((Number) tabSpec.getSecond()).intValue();
            ActiveScreen target = (ActiveScreen) tabSpec.getThird();
            MainActivity act = this.activity;
            FrameLayout pill = new FrameLayout(act);
            View highlight = new View(act);
            // The "hl" and "i" tags let updateTabs find the highlight and the icon inside each
            // pill without holding extra references.
            highlight.setTag("hl");
            highlight.setBackground(createRoundedDrawable(
                    AppColors.pickColor(704632330L, 1308612106L),
                    contextDpToPxInt(act, 20), 0, 0));
            // The highlight starts hidden; updateTabs sets the real alpha once the pills exist.
            highlight.setAlpha(0f);
            pill.addView(highlight, createFrameParamsDefaults((int) contextDpToPx(act, 56), (int) contextDpToPx(act, 40), Gravity.CENTER, 0, 0, 0, 0, 120));
            View iconView = createIcon(act, icon, 24, AppColors.colorIconGray());
            iconView.setTag("i");
            pill.addView(iconView, createFrameParamsDefaults((int) contextDpToPx(act, 24), (int) contextDpToPx(act, 24), Gravity.CENTER, 0, 0, 0, 0, 120));
            pill.setBackground(createRippleDrawableDefaults(null, (int) contextDpToPx(act, 24)));
            String contentDescription = label;
            // The label is both the pill's content description and its tooltip text.
            pill.setContentDescription(contentDescription);
            pill.setTooltipText(label);
            pill.setClickable(true);
            pill.setFocusable(true);
            pill.setOnClickListener(new ClickAction(6, this, target));
            // The pill is added to tabViews in the same loop step as its target's place in tabs.
            this.tabViews.add(pill);
            bar.addView(pill, createLinearParams((int) contextDpToPx(activity, 64), (int) contextDpToPx(activity, 48), 0, 0, 0, 0, 252));
        }
        this.tabBar = bar;
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(AppColors.colorSuccess());
        // tabContainer fills the root, and the bar is added afterwards so it draws on top, centred
        // at the bottom.
        root.addView(this.tabContainer, createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
        root.addView(this.tabBar, createFrameParamsDefaults(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, 0, (int) contextDpToPx(activity, 14), 56));
        this.root = root;
        // The initial tab's view goes in first; updateTabs(false) then marks its pill without
        // animating.
        this.tabContainer.addView(this.current.getView(), createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
        updateTabs(false);
    }

    @Override
    public final View getView() { return this.root; }

    @Override
    public final boolean handleBack() {
        // The current tab handles back first. A non-Home tab then returns to Home, and only Home
        // with nothing to handle lets the caller process back.
        if (this.current.handleBack()) return true;
        if (this.current != this.homeTab) {
            switchTo(this.homeTab);
            return true;
        }
        return false;
    }

    @Override
    public final void onDestroy() {
        // Every tab is destroyed, not only the current one, since all four are kept alive.
        Iterator it = this.tabs.iterator();
        while (it.hasNext()) ((ActiveScreen) it.next()).onDestroy();
    }

    @Override
    public final void onHide() {
        this.current.onHide();
    }

    @Override
    public final void onPause() {
        this.current.onPause();
    }

    @Override
    public final void onResume() {
        this.current.onResume();
    }

    @Override
    public final void onShow() {
        this.current.onShow();
    }

    /**
     * True only when this navigator is the activity's current screen and the given tab is the
     * selected one.
     */
    public final boolean isCurrent(ActiveScreen screen) {
        Intrinsics.checkNotNullParameter(screen, "s");
        return this.activity.currentScreen() == this && this.current == screen;
    }

    public final void switchTo(ActiveScreen screen) {
        Intrinsics.checkNotNullParameter(screen, "s");
        // Picking the current tab swaps nothing. Only tabs that are an ActionCallback get run().
        if (screen == this.current) {
            ActionCallback pageScreen = screen instanceof ActionCallback ? (ActionCallback) screen : null;
            if (pageScreen != null) pageScreen.run();
            return;
        }
        // Order matters: the old tab is hidden before its view is removed, and the new tab is
        // shown only after its view is attached.
        this.current.onHide();
        this.tabContainer.removeAllViews();
        this.current = screen;
        this.tabContainer.addView(this.current.getView(), createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
        this.current.onShow();
        updateTabs(true);
    }

    public final void updateTabs(boolean animate) {
        Iterator it = this.tabs.iterator();
        int index = 0;
        while (it.hasNext()) {
            ActiveScreen s = (ActiveScreen) it.next();
            boolean selected = s == this.current;
            // The pill for each tab is found by position, so tabs and tabViews must have equal
            // size and order.
            Object value = this.tabViews.get(index);
            Intrinsics.checkNotNullExpressionValue(value, "get(...)");
            FrameLayout pill = (FrameLayout) value;
            pill.setSelected(selected);
            if (Build.VERSION.SDK_INT >= 30) {
                // On API 30 and up, the selected pill announces "Selected"; passing null clears it
                // from the others.
                String str = selected ? "Selected" : null;
                pill.setStateDescription(str);
            }
            View highlight = pill.findViewWithTag("hl");
            // Switching fades the highlight over 160 ms, while the first setup sets alpha at once.
            if (animate) {
                float alpha = selected ? 1f : 0f;
                highlight.animate().alpha(alpha).setDuration(160L).start();
            } else {
                float alpha2 = selected ? 1f : 0f;
                highlight.setAlpha(alpha2);
            }
            ImageView iconView = (ImageView) pill.findViewWithTag("i");
            int iconColor;
            // Unselected icons use the gray icon colour; the selected icon's tint depends on the
            // theme.
            if (!selected) {
                iconColor = AppColors.colorIconGray();
            } else if (AppColors.isDarkTheme()) {
                iconColor = -10742;
            } else {
                iconColor = -15330560;
            }
            iconView.setImageTintList(ColorStateList.valueOf(iconColor));
            index++;
        }
    }
}
