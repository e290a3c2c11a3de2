/*
 * Drives the preview on each display frame: it reads the clock position, wraps to a restart point
 * at the loop end, draws, and posts playhead updates to the main thread. It also logs frame rate
 * every three seconds and turns clarity off on slow devices. The callback re-posts itself only
 * while the player is prepared and not released, so releasing stops the loop.
 */
package app.audio;

import android.os.SystemClock;
import android.util.Log;
import android.view.Choreographer;

import app.auth.DispatchTask;
import internal.PlayheadEvent;
import kotlin.jvm.internal.Ref;

public final class PreviewFrameCallback implements Choreographer.FrameCallback {

    public final GlPlayer player;

    public PreviewFrameCallback(GlPlayer glPlayer) {
        this.player = glPlayer;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long frameTimeNanos) {
        GlPlayer glPlayer = this.player;
        if (glPlayer.prepared && !glPlayer.released) {
            Ref.DoubleRef position = new Ref.DoubleRef();
            position.element = glPlayer.slotLayout.getPosition();
            // A positive lastSeek acts as the loop end; otherwise the timeline duration does.
            double loopEnd = glPlayer.lastSeek;
            double current = position.element;
            // A 1 ms tolerance catches clocks that stop just short of the end.
            if (current >= (loopEnd > 0.0 ? loopEnd : glPlayer.timeline.duration) - 0.001) {
                // Past the end: restart from the stored position, or from 0 when none is set
                double restart = 0.0;
                if (glPlayer.lastPosition >= 0.0) {
                    restart = glPlayer.lastPosition;
                }
                position.element = restart;
                glPlayer.slotLayout.playFrom(restart);
            }
            glPlayer.currentTime = position.element;
            long uptimeMillis = SystemClock.uptimeMillis();
            glPlayer.drawFrame(position.element, true);
            long renderMillis = SystemClock.uptimeMillis() - uptimeMillis;
            // Counts frames and sums render time over the current stats window, which starts at
            // lastSeekTime.
            glPlayer.lastUpdateTime++;
            glPlayer.lastRenderTime += renderMillis;
            if (uptimeMillis - glPlayer.lastSeekTime >= 3000) {
                if (glPlayer.lastSeekTime > 0) {
                    // Example: 180 frames over 3000 ms logs 60 fps.
                    Log.i("AlphaPlayer", "preview " + glPlayer.videoWidth + 'x' + glPlayer.videoHeight + ": " + ((1000 * glPlayer.lastUpdateTime) / (uptimeMillis - glPlayer.lastSeekTime)) + " fps, " + (glPlayer.lastRenderTime / Math.max(1L, glPlayer.lastUpdateTime)) + " ms per frame");
                }
                glPlayer.lastSeekTime = uptimeMillis;
                glPlayer.lastUpdateTime = 0L;
                glPlayer.lastRenderTime = 0L;
            }
            // Slow frames raise the counter and fast ones lower it by one, so clarity turns off
            // only after more than 24 net slow frames.
            if (renderMillis > 30) {
                glPlayer.lastFrame++;
            } else {
                glPlayer.lastFrame = Math.max(0, glPlayer.lastFrame - 1);
            }
            // Too many slow frames in a row: turn clarity off
            if (glPlayer.lastFrame > 24) {
                EffectRenderer rowClickListener = glPlayer.renderer;
                if (rowClickListener != null && rowClickListener.clarityEnabled) {
                    rowClickListener.clarityEnabled = false;
                    Log.i("AlphaPlayer", "preview: clarity off (slow device)");
                }
            }
            double reported = position.element;
            // Posts only after 30 ms of forward motion or any backward jump, which throttles
            // main-thread events.
            if (reported - glPlayer.currentStart > 0.03 || reported < glPlayer.currentStart) {
                glPlayer.currentStart = reported;
                glPlayer.mainHandler.post(new DispatchTask(16, glPlayer, new PlayheadEvent(position.element)));
            }
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
