package app.ui;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import java.util.Iterator;
import java.util.List;

import app.auth.ActionRunner;

import static app.core.LayoutFactoryKt.contextDpToPx;
import static app.core.LayoutFactoryKt.createFrameParamsDefaults;
import static app.core.LayoutFactoryKt.createHorizontalLayoutDefaults;
import static app.core.LayoutFactoryKt.createIconButton;
import static app.core.LayoutFactoryKt.createLinearParams;
import static app.core.LayoutFactoryKt.createRoundedDrawable;
import static app.core.LayoutFactoryKt.createStyledTextViewDefaults;
import static app.core.LayoutFactoryKt.createVerticalLayoutDefaults;

/**
 * A bottom sheet built from plain views: [root] holds a dimmed scrim and, above it, the sheet.
 * The sheet shows a handle bar, the [title] (next to a close button when titled), the [content]
 * inside a ScrollView, and an optional row of footer [actions] below that ScrollView, so they
 * never scroll away.
 */
public final class BottomSheet {
    public final Activity activity;
    public final FrameLayout container;
    public final ActionRunner listener;

    public final View scrim;
    public final LinearLayout sheet;
    public final FrameLayout root;
    /**
     * Only hide() reads and clears this flag; while it is false, hide() does nothing, so a second
     * call during the slide-out animates nothing.
     */
    public boolean showing;

    /**
     * actions must not be null, since isEmpty() is called on it. content gets a new FrameLayout as
     * its parent, so it must not already have one, or addView throws.
     */
    public BottomSheet(MainActivity act, FrameLayout container, String title, View content,
                       List actions, ActionRunner listener, boolean titled) {
        this.activity = act;
        this.container = container;
        this.listener = listener;
        this.scrim = new View(act);
        this.scrim.setBackgroundColor(AppColors.pickColor(2566914048L, 2147483648L));
        // Starts fully transparent; hide() fades it back to alpha 0.
        this.scrim.setAlpha(0f);

        LinearLayout sheet = createVerticalLayoutDefaults(act, 0, 3);
        int cornerPx = (int) contextDpToPx(act, 24);
        GradientDrawable sheetBg  = createRoundedDrawable(
                AppColors.colorWhite(), cornerPx, 0, 0);
        // The radii are four x/y pairs: top-left, top-right, bottom-right, bottom-left. The last
        // two pairs are 0, so only the top corners are rounded and the sheet sits flush with the
        // screen bottom.
        sheetBg.setCornerRadii(new float[] {
                contextDpToPx(act, 24), contextDpToPx(act, 24), contextDpToPx(act, 24), contextDpToPx(act, 24),
                0, 0, 0, 0
        });
        sheet.setBackground(sheetBg);
        sheet.setClickable(true); // so a tap landing on the sheet itself never reaches the scrim below it

        // A small handle bar, centred at the top of the sheet.
        View handle = new View(act);
        handle.setBackground(createRoundedDrawable(
                AppColors.colorOnSurface(), (int) contextDpToPx(act, 3), 0, 0));
        sheet.addView(handle,
                createLinearParams((int) contextDpToPx(act, 40), (int) contextDpToPx(act, 5),
                        0, (int) contextDpToPx(act, 10), 0, 0, 108));

        // Header: with [titled] the title shares a row with the X close button,
        // otherwise the title stands alone.
        if (titled) {
            LinearLayout header = createHorizontalLayoutDefaults(act, 0, 3);
            TextView titleView = createStyledTextViewDefaults(act, title, 20,
                    AppColors.colorTextSecondary(), AppColors.boldFallbackFont,
                    0, 48);
            header.addView(titleView, createLinearParams(0, -2, 0, 0, 0, 0, 248));
            View closeButton = createIconButton(activity, R.drawable.ic_close, "Close", 20,
                    AppColors.colorIconGray(), new DismissSheetAction(6, this));
            header.addView(closeButton);
            sheet.addView(header, createLinearParams(0, 0,
                    (int) contextDpToPx(act, 20), (int) contextDpToPx(act, 6),
                    (int) contextDpToPx(act, 8), 0, 199));
        } else {
            TextView titleView = createStyledTextViewDefaults(act, title, 20,
                    AppColors.colorTextSecondary(), AppColors.boldFallbackFont,
                    0, 48);
            sheet.addView(titleView, createLinearParams(0, 0,
                    (int) contextDpToPx(act, 20), (int) contextDpToPx(act, 14),
                    (int) contextDpToPx(act, 20), 0, 199));
        }

        // Content, wrapped in a ScrollView so a long body scrolls rather than running off the bottom of
        // the screen.
        ScrollView scrollView = new ScrollView(act);
        // With fillViewport off, the content area keeps its own height instead of being stretched
        // to the ScrollView's height.
        scrollView.setFillViewport(false);
        FrameLayout contentArea = new FrameLayout(act);
        contentArea.setPadding((int) contextDpToPx(act, 20), (int) contextDpToPx(act, 14),
                (int) contextDpToPx(act, 20), (int) contextDpToPx(act, 8));
        contentArea.addView(content);
        scrollView.addView(contentArea);
        sheet.addView(scrollView, createLinearParams(-1, 0, 0, 0, 0, 0, 248));

        // Optional action row, footer buttons, caller-built, never inside the ScrollView above, so they
        // stay pinned no matter how far the content itself scrolls.
        if (!actions.isEmpty()) {
            // When actions is empty, this row is never added, so its padding takes no space.
            LinearLayout actionRow = createVerticalLayoutDefaults(act, contextDpToPx(act, 10), 1);
            actionRow.setPadding((int) contextDpToPx(act, 20), (int) contextDpToPx(act, 8),
                    (int) contextDpToPx(act, 20), (int) contextDpToPx(act, 18));
            Iterator it = actions.iterator();
            while (it.hasNext()) {
                // Every element must be a View; any other type makes this cast throw
                // ClassCastException.
                actionRow.addView((View) it.next());
            }
            sheet.addView(actionRow);
        }

        // The field is assigned only once the sheet is fully built, because it is final.
        this.sheet = sheet;

        // Scrim first, sheet on top of it.
        this.root = new FrameLayout(activity);
        this.root.addView(scrim, createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
        // Full width, wrapped height, at the bottom.
        AspectFrameLayout sheetWrapper = new AspectFrameLayout(this.activity, 0);
        sheetWrapper.addView(this.sheet, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The wrapper fills the root and pins the sheet to the bottom. It is added after the
        // scrim, so it draws above the scrim and receives touches first.
        this.root.addView(sheetWrapper, createFrameParamsDefaults(-1, -1, Gravity.BOTTOM, 0, 0, 0, 0, 120));

        scrim.setOnClickListener(new DispatchClickListener(3, this)); // tap outside the sheet
    }

    /**
     * Clears showing before animating, so repeated calls start only one slide-out.
     */
    public final void hide() {
        if (!showing) return;
        showing = false;
        View sheet = this.sheet;
        // Moves the sheet down by its own height. If the sheet has never been laid out,
        // getHeight() is 0 and it does not move. The end action runs after 200 ms, while the scrim
        // fade takes 180 ms, so the fade always finishes first.
        sheet.animate().translationY(sheet.getHeight()).setDuration(200L).withEndAction(new AnimationRunnable(this, 0)).start();
        scrim.animate().alpha(0f).setDuration(180L).start();
    }
}
