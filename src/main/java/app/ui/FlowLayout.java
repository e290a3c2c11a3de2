/*
 * Measuring and layout both walk the children with the same wrapping rule, so the rows counted in
 * onMeasure are the rows placed in onLayout. onMeasure measures each child at up to the available
 * width with unbounded height, then reports the full given width and the total height of all rows
 * plus padding. onLayout positions the children using those measured sizes. Children whose
 * visibility is GONE (8) take no space in either pass.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays children out left to right and wraps to a new row when the next child
 * no longer fits the available width.
 */
public final class FlowLayout extends ViewGroup {
    public final int horizontalSpacing;
    public final int verticalSpacing;

    public FlowLayout(Context ctx, int horizontalSpacing, int verticalSpacing) {
        super(ctx);
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableWidth = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int childCount = this.getChildCount();
        int y = 0;
        int rowHeight = 0;
        int x = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == 8) continue;

            // Integer.MIN_VALUE is the MeasureSpec.AT_MOST mode, and makeMeasureSpec(0, 0) is
            // UNSPECIFIED, which lets each child pick its own height.
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(availableWidth, Integer.MIN_VALUE);
            this.measureChild(child, childWidthSpec, View.MeasureSpec.makeMeasureSpec(0, 0));
            // A child wraps only when the row already holds something (x > 0), so a child wider
            // than the whole width gets its own row instead of leaving an empty one. Example:
            // width 200, spacing 8, children 90, 90, 90. x goes 0 → 98 → 196; the third child
            // would need 196 + 90 > 200, so it starts a new row.
            if (x > 0 && (child.getMeasuredWidth() + x) > availableWidth) {
                y += rowHeight + this.verticalSpacing;
                rowHeight = 0;
                x = 0;
            }
            // x includes the trailing spacing, so the next fit test checks from where the
            // following child would start.
            x += child.getMeasuredWidth() + this.horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Height is the top of the last row plus that row's tallest child, with no spacing after
        // it. With no visible children it is just the padding.
        int height = getPaddingBottom() + (getPaddingTop() + (y + rowHeight));
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onLayout(boolean z, int l, int t, int r, int b) {
        int availableWidth = r - l - getPaddingLeft() - getPaddingRight();
        int childCount = this.getChildCount();
        int x = 0;
        int y = 0;
        int rowHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            if (child.getVisibility() == 8) continue;

            // The same wrapping test as in onMeasure; if the two ever differ, children land
            // outside the measured height.
            if (x > 0 && x + child.getMeasuredWidth() > availableWidth) {
                y += rowHeight + this.verticalSpacing;
                x = 0;
                rowHeight = 0;
            }

            int childLeft = this.getPaddingLeft() + x;
            int childTop = this.getPaddingTop() + y;
            int childRight = this.getPaddingLeft() + x + child.getMeasuredWidth();
            int childBottom = this.getPaddingTop() + y + child.getMeasuredHeight();

            child.layout(childLeft, childTop, childRight, childBottom);

            x += child.getMeasuredWidth() + this.horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
