/*
 * Draws a song's waveform scrolled behind a fixed, centered window that stands for the reel, and
 * lets a horizontal drag choose where in the song the reel starts. offset is that start in
 * seconds; the window spans reelDur seconds, so bars inside it show offset to offset + reelDur.
 * Drags report the clamped offset to onOffset with false while moving and true on release or
 * cancel.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.syvivel.app.MainActivity;

import kotlin.jvm.functions.Function2;
import app.core.LayoutFactoryKt;
import kotlin.ranges.RangesKt;

public final class WaveformView extends View {
    public Function2 onOffset;
    public final Paint paint;
    public float[] peaks;
    public double songDur;
    public double reelDur;
    public double offset;
    public float dragStartX;
    public double dragStartOffset;

    public WaveformView(MainActivity ctx) {
        super(ctx);
        this.peaks = new float[0];
        // songDur and reelDur start at 1.0 so the divisions in onDraw and onTouchEvent do not hit
        // zero before real values are set.
        this.songDur = 1.0d;
        this.reelDur = 1.0d;
        this.paint = new Paint(1);
        setMinimumHeight(LayoutFactoryKt.viewDpToPxInt(this, 72));
    }

    public final double getOffset() {
        return this.offset;
    }

    public final Function2 getOnOffset() {
        return this.onOffset;
    }

    public final float[] getPeaks() {
        return this.peaks;
    }

    public final double getReelDur() {
        return this.reelDur;
    }

    public final double getSongDur() {
        return this.songDur;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        int colorAccent = AppColors.colorAccent();
        Paint paint = this.paint;
        paint.setColor(colorAccent);
        canvas.drawRoundRect(0.0f, 0.0f, width, height, LayoutFactoryKt.viewDpToPxInt(this, 10), LayoutFactoryKt.viewDpToPxInt(this, 10), paint);
        // The window is 62% of the width but leaves at least 24 dp, e.g. 1000 px at 3x density
        // gives min(620, 928) = 620 px with its left edge at 190 px.
        float min = Math.min(getWidth() * 0.62f, getWidth() - LayoutFactoryKt.viewDpToPxInt(this, 24));
        float windowLeft = (width - min) / 2.0f;
        double pxPerSecond = min / this.reelDur;
        int length = this.peaks.length;
        for (float x = 0.0f; x < width; x += LayoutFactoryKt.viewDpToPxInt(this, 3)) {
            // Maps a bar's x to song time; with reelDur 15 and a 620 px window, x = 190 gives
            // offset and x = 810 gives offset + 15.
            double time = this.offset + ((x - windowLeft) / pxPerSecond);
            if (time >= 0.0d && time < this.songDur && length > 0) {
                // The index scales time to the peaks array and is capped at its last element.
                float peak = this.peaks[Math.min(length - 1, (int) ((time / this.songDur) * length))];
                float barHeight = Math.max(LayoutFactoryKt.viewDpToPxInt(this, 2), (height - LayoutFactoryKt.viewDpToPxInt(this, 16)) * peak);
                // bars inside the reel window are highlighted
                paint.setColor((x < windowLeft || x > windowLeft + min) ? 1207959551 : -10742);
                canvas.drawRect(x, (height - barHeight) / 2, x + LayoutFactoryKt.viewDpToPx(this, 1.5f), (height + barHeight) / 2, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(LayoutFactoryKt.viewDpToPxInt(this, 2));
        paint.setColor(-1);
        canvas.drawRoundRect(windowLeft, LayoutFactoryKt.viewDpToPxInt(this, 2), windowLeft + min, height - LayoutFactoryKt.viewDpToPxInt(this, 2), LayoutFactoryKt.viewDpToPxInt(this, 8), LayoutFactoryKt.viewDpToPxInt(this, 8), paint);
        // The shared paint goes back to FILL so the next onDraw fills its background and bars.
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        float min = Math.min(getWidth() * 0.62f, getWidth() - LayoutFactoryKt.viewDpToPxInt(this, 24));
        double pxPerSecond = min / this.reelDur;
        // The latest start leaves a whole reel inside the song; a song shorter than the reel gives
        // 0, which pins the offset there.
        double max = Math.max(0.0d, this.songDur - this.reelDur);
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != 0) {
            if (actionMasked == 1 || actionMasked == 3) {
                Function2 callback = this.onOffset;
                if (callback != null) {
                    callback.invoke(offset, Boolean.TRUE);
                }
                LayoutFactoryKt.performHaptic(this);
            } else if (actionMasked == 2) {
                // Dragging right moves the waveform right, so the offset falls: 124 px at about
                // 41.3 px per second takes 3 seconds off the starting offset before clamping.
                setOffset(RangesKt.coerceIn(dragStartOffset - ((motionEvent.getX() - dragStartX) / pxPerSecond), 0.0d, max));
                Function2 dragCallback = this.onOffset;
                if (dragCallback != null) {
                    dragCallback.invoke(offset, Boolean.FALSE);
                }
            }
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
            // Each move is measured from this fixed start point rather than from the previous
            // move.
            dragStartX = motionEvent.getX();
            dragStartOffset = offset;
        }
        return true;
    }

    public final void setOffset(double offset) {
        this.offset = offset;
        invalidate();
    }

    public final void setOnOffset(Function2 callback) {
        this.onOffset = callback;
    }

    /**
     * setPeaks, setSongDur and setReelDur do not invalidate; only setOffset does.
     */
    public final void setPeaks(float[] peaks) {
        this.peaks = peaks;
    }

    public final void setReelDur(double reelDur) {
        this.reelDur = reelDur;
    }

    public final void setSongDur(double songDur) {
        this.songDur = songDur;
    }
}
