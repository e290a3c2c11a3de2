/*
 * Measures itself so that width divided by height equals ratio, which is 0.5625 when built from
 * the activity, and passes the result to FrameLayout as exact sizes so children lay out inside
 * that box.
 */
package app.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.syvivel.app.MainActivity;

/**
 * Sizes itself so that width / height equals [ratio]; when the height allotted is too small,
 * the width is shrunk instead.
 */
public final class AspectRatioLayout extends FrameLayout {
    public float ratio;
    public final boolean strict;

    public AspectRatioLayout(Context ctx, float ratio, boolean strict) {
        super(ctx);
        this.ratio = ratio;
        this.strict = strict;
    }

    public AspectRatioLayout(MainActivity ctx) {
        this(ctx, 0.5625f, false);
    }

    public final float getRatio() {
        return this.ratio;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec);
        int preferredHeight = (int) (availableWidth / this.ratio);
        // Width drives height when strict is off and the height mode is unspecified, when no
        // height is given, or when the preferred height fits; otherwise the width shrinks to fit
        // the height. Example: width 1080 at 0.5625 wants 1920, so with 1500 allotted the width
        // becomes 843.
        if ((!this.strict && MeasureSpec.getMode(heightMeasureSpec) == 0) || availableHeight <= 0 || preferredHeight <= availableHeight) {
            availableHeight = preferredHeight;
        } else {
            availableWidth = (int) (availableHeight * this.ratio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(availableWidth, 1073741824), MeasureSpec.makeMeasureSpec(availableHeight, 1073741824));
    }

    public final void setRatio(float f) {
        this.ratio = f;
    }
}
