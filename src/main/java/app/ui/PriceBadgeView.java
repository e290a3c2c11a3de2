/*
 * Builds a horizontal badge: an optional price pill, then a gradient pill with FREE, " with Alpha"
 * and a star, holding a thin shine band clipped to its shape. The constructor builds all children
 * once from the price and the size f. Attaching starts a looping 0..1 animator that feeds a
 * RevealAnimationListener bound to this view, and detaching cancels it.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivel.app.MainActivity;

import app.core.ViewFactory;

public final class PriceBadgeView extends LinearLayout {
    public ValueAnimator animator;
    public final FrameLayout frame;
    public final View shine;

    public PriceBadgeView(MainActivity ctx, Integer num, float f) {
        super(ctx);
        this.frame = new FrameLayout(ctx);
        this.shine = new View(ctx);
        setOrientation(0);
        setGravity(16);
        // Children are not clipped to this layout's bounds, so their elevation shadows can reach
        // past it.
        setClipChildren(false);
        setClipToPadding(false);
        // Paddings and elevations scale with f, the same value handed to every label, so the badge
        // grows with its text.
        int viewDpToPx = ViewFactory.viewDpToPx(this, 0.32f * f);
        int viewDpToPx2 = ViewFactory.viewDpToPx(this, 0.72f * f);
        float f2 = ViewFactory.viewDpToPxInt(this, 99);
        float viewDpToPx3 = ViewFactory.viewDpToPx(this, 0.45f * f);
        boolean z = Build.VERSION.SDK_INT >= 28;
        if (num != null) {
            TextView priceView = ViewFactory.createStyledTextViewDefaults(ctx, "₹" + num, f, -15658735, AppColors.boldFont, 0, 48);
            priceView.setPadding(viewDpToPx2, viewDpToPx, ViewFactory.viewDpToPx(priceView, f * 0.55f), viewDpToPx);
            // Tabular figures give each digit the same width.
            priceView.setFontFeatureSettings("tnum");
            GradientDrawable priceBackground = new GradientDrawable();
            priceBackground.setColor(-10742);
            // Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the left
            // corners are rounded and the edge that meets the gradient pill stays square.
            priceBackground.setCornerRadii(new float[]{f2, f2, 0.0f, 0.0f, 0.0f, 0.0f, f2, f2});
            priceView.setBackground(priceBackground);
            if (z) {
                // Sits slightly above the frame's elevation so the price pill stacks over it;
                // elevation is set only on API 28 and later.
                priceView.setElevation(0.5f + viewDpToPx3);
                androidx.emoji2.text.a0_2.w(priceView);
                androidx.emoji2.text.a0_2.D(priceView);
            }
            addView(priceView);
        }
        LinearLayout createHorizontalLayoutVertical = ViewFactory.createHorizontalLayoutVertical(ctx, 0, 3);
        int startPadding = ViewFactory.viewDpToPx(createHorizontalLayoutVertical, f * 0.55f);
        // Without a price, this pill is the left end of the badge and takes the price pill's wider
        // start padding.
        createHorizontalLayoutVertical.setPadding(num != null ? startPadding : viewDpToPx2, viewDpToPx, ViewFactory.viewDpToPx(createHorizontalLayoutVertical, 0.6f * f), viewDpToPx);
        Typeface typeface = Typeface.create("sans-serif-black", 0);
        TextView freeView = ViewFactory.createStyledTextViewDefaults(ctx, "FREE", f, -1, typeface, 0, 48);
        freeView.setLetterSpacing(0.04f);
        createHorizontalLayoutVertical.addView(freeView);
        createHorizontalLayoutVertical.addView(ViewFactory.createStyledTextViewDefaults(ctx, " with Alpha", f, -1, AppColors.mediumFont, 0, 48));
        createHorizontalLayoutVertical.addView(ViewFactory.createStyledTextViewDefaults(ctx, " ✦", f * 0.85f, -68665, AppColors.boldFont, 0, 48));
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{-298619, -770210, -429290});
        // Mirrors the price pill: only the right corners are rounded when a price sits to the
        // left, otherwise all corners are. The outline provider clips the shine to the same shape.
        gradientDrawable.setCornerRadii(num != null ? new float[]{0.0f, 0.0f, f2, f2, f2, f2, 0.0f, 0.0f} : new float[]{f2, f2, f2, f2, f2, f2, f2, f2});
        this.frame.setBackground(gradientDrawable);
        this.frame.setOutlineProvider(new RoundedOutlineProvider(num));
        this.frame.setClipToOutline(true);
        if (z) {
            this.frame.setElevation(viewDpToPx3);
            androidx.emoji2.text.a0_2.u(this.frame);
            androidx.emoji2.text.a0_2.B(this.frame);
        }
        this.frame.addView(createHorizontalLayoutVertical, new FrameLayout.LayoutParams(-2, -2));
        this.shine.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{16777215, 1728053247, 16777215}));
        this.shine.setRotation(20.0f);
        this.shine.setScaleY(3.0f);
        // Rotated, stretched to three times its height and fully transparent at first; the
        // animator's listener takes it from there.
        this.shine.setAlpha(0.0f);
        this.frame.addView(this.shine, new FrameLayout.LayoutParams(ViewFactory.viewDpToPx(this.frame, 2.2f * f), ViewFactory.viewDpToPx(this.frame, f), 16));
        addView(this.frame);
        setContentDescription(num != null ? "₹" + num + ", or free with Alpha" : "Free with Alpha");
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // No animator is created while system animations are off, so animator can stay null and
        // detach allows for that.
        if (!ValueAnimator.areAnimatorsEnabled()) {
            return;
        }
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
        ofFloat.setDuration(2800L);
        ofFloat.setRepeatCount(-1);
        ofFloat.setInterpolator(new LinearInterpolator());
        ofFloat.addUpdateListener(new RevealAnimationListener(1, this));
        ofFloat.start();
        this.animator = ofFloat;
    }

    @Override
    public final void onDetachedFromWindow() {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // Cleared so that the next attach starts a fresh animator instead of stacking a second
        // one.
        this.animator = null;
        super.onDetachedFromWindow();
    }
}
