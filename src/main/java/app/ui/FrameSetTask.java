/*
 * Puts one extracted frame into a TrimView's frame array and redraws the view. The shared
 * cancelled flag is checked when the task runs, not when it is created, so a task queued before
 * cancellation does nothing once it runs.
 */
package app.ui;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FrameSetTask implements Runnable {
    public final AtomicBoolean cancelled;
    public final TrimView view;
    public final int index;
    public final Bitmap frame;

    public FrameSetTask(AtomicBoolean cancelled, TrimView view, int index, Bitmap frame) {
        this.cancelled = cancelled;
        this.view = view;
        this.index = index;
        this.frame = frame;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.cancelled.get()) {
            return;
        }
        Bitmap[] bitmapArr = this.view.getFrames();
        bitmapArr[this.index] = this.frame;
        this.view.invalidate();
    }
}
