/*
 * Draws a progress ring: a full circle track, then an arc that starts at twelve o'clock and sweeps
 * clockwise by progress times 360 degrees, with a tinted icon centred on top. Setting progress
 * does not redraw by itself, so the view must be invalidated afterwards.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.syvivel.app.R;

public final class CircleProgressView extends View {
    public float progress;
    public final Paint paint;
    public final RectF bounds;

    public CircleProgressView(Context context) {
        super(context);
        Paint strokePaint = new Paint(1);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.paint = strokePaint;
        this.bounds = new RectF();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The stroke is 8% of the view width and the arc rectangle is inset by it, so a 200px view
        // gets a 16px stroke on bounds 16..184.
        float width = getWidth() * 0.08f;
        this.paint.setStrokeWidth(width);
        float width2 = getWidth() - width;
        float height = getHeight() - width;
        this.bounds.set(width, width, width2, height);
        this.paint.setColor(872415231);
        canvas.drawArc(this.bounds, 0.0f, 360.0f, false, this.paint);
        this.paint.setColor(-10742);
        canvas.drawArc(this.bounds, -90.0f, this.progress * 360.0f, false, this.paint);
        Drawable drawable = getContext().getDrawable(R.drawable.ic_export);
        // mutate keeps the tint from reaching other users of the same drawable; the icon is 36% of
        // the width and is centred.
        Drawable mutate = drawable.mutate();
        mutate.setTint(-1);
        int width3 = (int) (getWidth() * 0.36f);
        mutate.setBounds((getWidth() - width3) / 2, (getHeight() - width3) / 2, (getWidth() + width3) / 2, (getHeight() + width3) / 2);
        mutate.draw(canvas);
    }
}
