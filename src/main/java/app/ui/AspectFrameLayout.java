/*
 * Frame layout that derives its height from the measure spec according to mode and passes the
 * width spec through unchanged.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class AspectFrameLayout extends FrameLayout {
    public final int mode;

    public AspectFrameLayout(Context context, int i) {
        super(context);
        this.mode = i;
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        switch (this.mode) {
            case 0:
                // Caps the height at 88% of the offered height with AT_MOST (Integer.MIN_VALUE).
                // For example, an offered 1000 px allows at most 880 px.
                super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec((int) (((float) View.MeasureSpec.getSize(heightSpec)) * 0.88f), Integer.MIN_VALUE));
                return;
            default:
                // Forces the height to exactly 62.5% of the width with EXACTLY. For example, 800
                // px wide gives 500 px tall.
                super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec((int) (((float) View.MeasureSpec.getSize(widthSpec)) * 0.625f), 1073741824));
                return;
        }
    }
}
