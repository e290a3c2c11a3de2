/*
 * Reports export progress to the VideoExporter's callback on whichever thread runs it. Both modes
 * make the same call with the start index from the IntRef, the frame count, the duration and a
 * frames-per-second rate.
 */
package app.audio;

import kotlin.jvm.internal.Ref;
import app.export.ExportCallback;

public final class ProgressTask implements Runnable {
    public final int mode;
    public final int frame;
    public final double duration;
    /**
     * Read when run executes, not when the task is built.
     */
    public final Ref.IntRef clip;
    public final VideoExporter player;

    public ProgressTask(VideoExporter videoExporter, Ref.IntRef intRef, int frame, double duration, int mode) {
        this.mode = mode;
        this.player = videoExporter;
        this.clip = intRef;
        this.frame = frame;
        this.duration = duration;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ExportCallback callback = this.player.callback;
                int clipIndex = clip.element;
                int frameCount = this.frame;
                double timeDuration = this.duration;
                // Rate is (frame - start) / duration, with duration raised to at least 0.001 so
                // zero can't divide: start 10, frame 70 and 2.0 s give 30.
                callback.onProgress(clipIndex, frameCount, timeDuration, ((double) (frameCount - clipIndex)) / Math.max(timeDuration, 0.001d));
                return;
            default:
                ExportCallback exportCallback = this.player.callback;
                int start = this.clip.element;
                int frames = this.frame;
                double elapsed = this.duration;
                exportCallback.onProgress(start, frames, elapsed, ((double) (frames - start)) / Math.max(elapsed, 0.001d));
                return;
        }
    }
}
