/*
 * Draws a strip of up to ten thumbnail frames with a movable window of fixed length over it; the
 * user drags or taps to move the window. Trim is the window start, span its length and head a
 * playhead that is hidden while negative, all in the unit of duration. onTouchEvent reports trim
 * through onTrim with a flag that is false during a drag and true when the gesture ends. setTrim
 * and setHead redraw, but setDuration and setSpan only store, so a redraw must follow them.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.core.LayoutFactoryKt;
import kotlin.ranges.RangesKt;
import com.syvivel.app.MainActivity;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class TrimView extends View {
    public double duration;
    public double span;
    public double trim;
    public double head;
    public Function2 onTrim;
    public final Bitmap[] frames;
    public final Paint paint;
    public boolean dragging;
    public float downX;
    public double trimAtDown;

    public TrimView(MainActivity ctx) {
        super(ctx);
        // Starting duration at 1.0 keeps onDraw and onTouchEvent from dividing by zero before a
        // real duration is set.
        this.duration = 1.0;
        this.span = 1.0;
        this.head = -1.0;
        this.frames = new Bitmap[10];
        this.paint = new Paint(3);
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.setMinimumHeight(LayoutFactoryKt.viewDpToPxInt(this, 72));
    }

    public final double getDuration() {
        return this.duration;
    }

    public final Bitmap[] getFrames() {
        return this.frames;
    }

    public final double getHead() {
        return this.head;
    }

    public final Function2 getOnTrim() {
        return this.onTrim;
    }

    public final double getSpan() {
        return this.span;
    }

    public final double getTrim() {
        return this.trim;
    }

    @Override
    public final void onDraw(Canvas c) {
        Intrinsics.checkNotNullParameter(c, "c");
        float w = this.getWidth();
        float h = this.getHeight();
        float radius = LayoutFactoryKt.viewDpToPxInt(this, 10);
        c.save();
        Path path = new Path();
        path.addRoundRect(new RectF(0.0f, 0.0f, w, h), radius, radius, Path.Direction.CW);
        c.clipPath(path);
        int n = AppColors.colorSurface();
        Paint paint = this.paint;
        paint.setColor(n);
        c.drawRect(0.0f, 0.0f, w, h, paint);
        Bitmap[] bitmaps = this.frames;
        float segW = w / (float) bitmaps.length;
        int index = 0;
        for (Bitmap f : bitmaps) {
            int idx = ++index;
            if (f != null) {
                float left = (float) (index - 1) * segW;
                // The extra pixel on the right overlaps the next frame so rounding leaves no gap;
                // at width 1000 the third frame spans 200 to 301.
                float right = (float) index * segW + 1.0f;
                c.drawBitmap(f, (Rect) null, new RectF(left, 0.0f, right, h), paint);
            }
            index = idx;
        }

        double num;

        float s = (float) (this.trim / this.duration * (double) w);

        // The window end is capped at duration: with duration 10, span 4 and trim 8 it ends at 10,
        // the right edge, not 12.
        num = Math.min(this.duration, this.trim + this.span);

        float e = (float) (num / this.duration * (double) w);
        // dim the parts outside the selected range
        paint.setColor(-1728053248);
        c.drawRect(0.0f, 0.0f, s, h, paint);
        c.drawRect(e, 0.0f, w, h, paint);
        c.restore();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(LayoutFactoryKt.viewDpToPxInt(this, 3));
        paint.setColor(-10742);
        // The 1.5 dp inset is half the 3 dp stroke, which keeps the outline inside the strip. The
        // right edge sits at least 6 dp past s, so even a tiny window stays visible.
        RectF rectF = new RectF(s + LayoutFactoryKt.viewDpToPx(this, 1.5f), LayoutFactoryKt.viewDpToPx(this, 1.5f), Math.max(s + (float) LayoutFactoryKt.viewDpToPxInt(this, 6), e) - LayoutFactoryKt.viewDpToPx(this, 1.5f), h - LayoutFactoryKt.viewDpToPx(this, 1.5f));
        c.drawRoundRect(rectF, (float) LayoutFactoryKt.viewDpToPxInt(this, 8), (float) LayoutFactoryKt.viewDpToPxInt(this, 8), paint);
        paint.setStyle(Paint.Style.FILL);
        if (this.head >= 0.0) {
            float x0 = (float) (this.head / this.duration * (double) w);
            paint.setColor(-1);
            c.drawRect(x0 - LayoutFactoryKt.viewDpToPxInt(this, 1), 0.0f, x0 + LayoutFactoryKt.viewDpToPxInt(this, 1), h, paint);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // The window may start anywhere from 0 to duration minus span. With duration 10 and span 4
        // that is 0 to 6, and when span exceeds duration the start is pinned at 0.
        double max = Math.max(0.0, this.duration - this.span);
        switch (e.getActionMasked()) {
            case 0:
                // On ACTION_DOWN the parent is stopped from intercepting, so a scrolling container
                // cannot steal the drag. The start position and trim are recorded for the move
                // steps.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                this.downX = e.getX();
                this.trimAtDown = this.trim;
                this.dragging = false;
                return true;
            case 1: {
                // a tap without dragging centres the range on the touch point
                if (!this.dragging) {
                    double frac = e.getX() / this.getWidth();
                    // This is half the span as a fraction of duration. Tapping x 250 of 500 with
                    // duration 10 and span 4 gives (0.5 - 0.2) * 10 = 3, so the window covers 3 to
                    // 7.
                    double trimFrac = this.span / this.duration / 2.0;
                    this.setTrim(RangesKt.coerceIn((frac - trimFrac) * this.duration, 0.0, max));
                }
                Function2 cb0 = this.onTrim;
                if (cb0 != null)
                    cb0.invoke(this.trim, Boolean.TRUE);
                LayoutFactoryKt.performHaptic(this);
                return true;
            }
            case 2: {
                // Movement beyond 3 dp turns the gesture into a drag, and dragging stays true
                // until the next ACTION_DOWN even if the finger comes back.
                if (Math.abs(e.getX() - this.downX) > (float) LayoutFactoryKt.viewDpToPxInt(this, 3))
                    this.dragging = true;
                if (this.dragging) {
                    // The offset is measured from the down point, not the last move. On a 500 px
                    // view with duration 10, a 100 px drag shifts trim by 2 from its value at
                    // down.
                    this.setTrim(RangesKt.coerceIn(
                            (e.getX() - this.downX) / this.getWidth() * this.duration + this.trimAtDown,
                            0.0, max));
                    Function2 cb1 = this.onTrim;
                    if (cb1 != null)
                        cb1.invoke(this.trim, Boolean.FALSE);
                }
                return true;
            }
            case 3: {
                // ACTION_CANCEL reports the current trim as final, with no centring and no haptic
                // feedback.
                Function2 cb2 = this.onTrim;
                if (cb2 != null)
                    cb2.invoke(this.trim, Boolean.TRUE);
                return true;
            }
            default:
                return true;
        }
    }

    public final void setDuration(double value) {
        this.duration = value;
    }

    public final void setHead(double val) {
        this.head = val;
        this.invalidate();
    }

    public final void setOnTrim(Function2 callback2) {
        this.onTrim = callback2;
    }

    public final void setSpan(double value) {
        this.span = value;
    }

    public final void setTrim(double value) {
        this.trim = value;
        this.invalidate();
    }
}
