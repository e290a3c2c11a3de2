/*
 * Recomputes the image matrix each time setFrame gives the view its bounds, so the crop always
 * follows the current size.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.syvivel.app.MainActivity;

/**
 * Scales the drawable to cover the whole view and places the overflow around a
 * focus point (horizontally centred, slightly below the vertical middle).
 */
public final class CenterCropImageView extends ImageView {
    public final float focusX = 0.50f, focusY = 0.58f;

    public CenterCropImageView(MainActivity ctx) {
        super(ctx);
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public final boolean setFrame(int left, int top, int right, int bottom) {
        boolean changed = super.setFrame(left, top, right, bottom);
        Drawable drawable = this.getDrawable();
        if (drawable != null) {
            float viewWidth = (float)(right - left);
            float viewHeight = (float)(bottom - top);
            float drawableWidth = (float)drawable.getIntrinsicWidth();
            float drawableHeight = (float)drawable.getIntrinsicHeight();
            // The matrix is skipped when either size is zero or the intrinsic size is unknown
            // (negative), which also avoids dividing by zero.
            if (drawableWidth > 0.0f && drawableHeight > 0.0f && viewWidth > 0.0f && viewHeight > 0.0f) {
                // Taking the larger ratio makes the image cover both axes. Example: a 1000×500
                // drawable in a 300×300 view gives max(0.3, 0.6) = 0.6, so the image becomes
                // 600×300.
                float scale = Math.max(viewWidth / drawableWidth, viewHeight / drawableHeight);
                Matrix m = new Matrix();
                m.setScale(scale, scale);
                // The overflow, which is negative, is shared out by the focus fractions. In the
                // example, (300 − 600) × 0.5 = −150 crops equally from both sides. A too-tall
                // image moves up by 58% of its excess, so slightly more of its lower part stays
                // visible.
                m.postTranslate((viewWidth - drawableWidth * scale) * focusX, (viewHeight - drawableHeight * scale) * focusY);
                this.setImageMatrix(m);
            }
        }
        return changed;
    }
}
