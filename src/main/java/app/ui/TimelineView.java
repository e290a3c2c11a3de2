/*
 * Draws a horizontal scrub bar for a time value over a duration and turns touches into new values.
 * The track is inset 9 dp on each side; value/duration sets how much of it is filled and where the
 * knob sits, and ticks are marked at their own time positions. A touch maps its x back to a time,
 * stores it through setValue and reports it to onScrub, with onStart before the first report and
 * onEnd when the gesture ends.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.syvivel.app.MainActivity;

import java.util.List;

import a4.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.core.LayoutFactoryKt;
import kotlin.ranges.RangesKt;

public final class TimelineView extends View {
    public double value;
    /**
     * Starts at 1.0 so onDraw and onTouchEvent divide by a nonzero duration before a real one is
     * set.
     */
    public double duration = 1.0d;
    public List ticks = EmptyList.INSTANCE;
    public Function0 onStart;
    public Function1 onScrub;
    public Function0 onEnd;
    public boolean dragging;
    public final Paint trackPaint;

    public TimelineView(MainActivity ctx) {
        super(ctx);
        // Flag 1 turns on anti-aliasing; this one Paint is recolored for each part drawn.
        this.trackPaint = new Paint(1);
        setMinimumHeight(LayoutFactoryKt.viewDpToPxInt(this, 36));
        setContentDescription("Timeline");
    }

    public final double getDuration() {
        return this.duration;
    }

    public final Function0 getOnEnd() {
        return this.onEnd;
    }

    public final Function1 getOnScrub() {
        return this.onScrub;
    }

    public final Function0 getOnStart() {
        return this.onStart;
    }

    public final List<Double> getTicks() {
        return this.ticks;
    }

    public final double getValue() {
        return this.value;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float viewDpToPxInt = LayoutFactoryKt.viewDpToPxInt(this, 9);
        float width = getWidth() - (viewDpToPxInt * 2);
        float height = getHeight() / 2.0f;
        float viewDpToPxInt2 = LayoutFactoryKt.viewDpToPxInt(this, 4);
        int colorSurface = AppColors.colorSurface();
        Paint paint = this.trackPaint;
        paint.setColor(colorSurface);
        float halfThickness = viewDpToPxInt2 / 2;
        canvas.drawRoundRect(viewDpToPxInt, height - halfThickness, viewDpToPxInt + width, halfThickness + height, viewDpToPxInt2, viewDpToPxInt2, paint);
        // The ratio is clamped to 0..1, so a value past the duration pins the knob at the right
        // end, e.g. value 12 of 10 still fills the whole track.
        float knobX = viewDpToPxInt + ((float) (RangesKt.coerceIn(this.value / this.duration, 0.0d, 1.0d) * width));
        paint.setColor(-10742);
        canvas.drawRoundRect(viewDpToPxInt, height - halfThickness, knobX, halfThickness + height, viewDpToPxInt2, viewDpToPxInt2, paint);
        paint.setColor(1728053247);
        // Ticks are not clamped, so a tick beyond the duration is drawn past the track's right
        // end.
        for (Number number : (List<Number>) this.ticks) {
            float tickX = viewDpToPxInt + ((float) ((number.doubleValue() / this.duration) * width));
            float tickHalfWidth = 1;
            canvas.drawRect(tickX - tickHalfWidth, height - LayoutFactoryKt.viewDpToPxInt(this, 6), tickHalfWidth + tickX, LayoutFactoryKt.viewDpToPxInt(this, 6) + height, paint);
        }
        paint.setColor(-1);
        // Drawn last so the knob sits above the fill and ticks; its radius grows from 7 to 9 dp
        // while dragging.
        canvas.drawCircle(knobX, height, LayoutFactoryKt.viewDpToPxInt(this, this.dragging ? 9 : 7), paint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        float viewDpToPxInt = LayoutFactoryKt.viewDpToPxInt(this, 9);
        // Example: width 300 px with 9 dp = 27 px leaves a 246 px track, so x = 150 maps to (150 -
        // 27) / 246 = 0.5 and, with duration 10, to 5.0.
        double position = RangesKt.coerceIn((motionEvent.getX() - viewDpToPxInt) / (getWidth() - (viewDpToPxInt * 2)), 0.0f, 1.0f) * this.duration;
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked != 2) {
                    // Cancel ends the drag like up, so onEnd still fires when the gesture is cut
                    // off.
                    if (actionMasked == 3) {
                        this.dragging = false;
                        invalidate();
                        Function0 end = this.onEnd;
                        if (end != null) {
                            end.invoke();
                        }
                    }
                } else {
                    setValue(position);
                    Function1 scrub = this.onScrub;
                    if (scrub != null) {
                        scrub.invoke(Double.valueOf(position));
                    }
                }
            } else {
                this.dragging = false;
                invalidate();
                Function0 end2 = this.onEnd;
                if (end2 != null) {
                    end2.invoke();
                }
            }
        } else {
            // Keeps a scrolling parent from taking over the drag once it starts.
            getParent().requestDisallowInterceptTouchEvent(true);
            this.dragging = true;
            Function0 start = this.onStart;
            if (start != null) {
                start.invoke();
            }
            setValue(position);
            Function1 scrub2 = this.onScrub;
            if (scrub2 != null) {
                scrub2.invoke(Double.valueOf(position));
            }
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * setDuration and setTicks do not invalidate; their values show on the next redraw, such as
     * the one setValue triggers.
     */
    public final void setDuration(double duration) {
        this.duration = duration;
    }

    public final void setOnEnd(Function0 onEnd) {
        this.onEnd = onEnd;
    }

    public final void setOnScrub(Function1 onScrub) {
        this.onScrub = onScrub;
    }

    public final void setOnStart(Function0 onStart) {
        this.onStart = onStart;
    }

    public final void setTicks(List<Double> list) {
        this.ticks = list;
    }

    public final void setValue(double value) {
        this.value = value;
        invalidate();
    }
}
