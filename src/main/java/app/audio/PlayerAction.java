/*
 * Runs one GlPlayer step, picked by its action number, on whichever handler it is posted to.
 * Actions 1, 3 and 8 update playhead and playing state on resources. Action 2 pauses a playing
 * player or posts action 7 to the GL handler. Action 4 saves the audio clock position, stops its
 * AudioTrack and posts action 8. Action 6 builds the EGL helper and EffectRenderer. Action 7
 * starts playback from currentTime, first rewinding near the end.
 */
package app.audio;

import android.media.AudioTrack;
import android.util.Log;
import android.view.Choreographer;

import app.auth.DispatchTask;
import app.gl.EglHelper;

public final class PlayerAction implements Runnable {
    public final int action;
    public final GlPlayer player;

    public PlayerAction(GlPlayer glPlayer, int action) {
        this.action = action;
        this.player = glPlayer;
    }

    @Override
    public final void run() {

        switch (this.action) {
            // Clears started and, when not playing, draws the frame at currentTime once.
            case 0:
                GlPlayer that = this.player;
                that.started = false;
                if (!that.prepared) {
                    that.drawFrame(that.currentTime, false);
                }
                return;
            case 1:
                GlPlayer that2 = this.player;
                that2.resources.setPlayhead(that2.currentTime);
                return;
            case 2: /* Pause when playing, otherwise start on the GL thread */
                GlPlayer that3 = this.player;
                if (that3.prepared) {
                    that3.pause();
                } else {
                    that3.glHandler.post(new PlayerAction(that3, 7));
                }
                return;
            case 3:
                this.player.resources.setPlaying(true);
                return;
            case 4: /* Pause */
                GlPlayer that4 = this.player;
                if (that4.prepared) {
                    // currentTime comes from the audio clock position before the clock stops, so a
                    // later start resumes from there.
                    that4.currentTime = a4.l_2.b(that4.slotLayout.getPosition(), 0.0d, that4.timeline.duration);
                    that4.prepared = false;
                    AudioClock clock = that4.slotLayout;
                    // playing and track are changed under clock.lock, the same lock ReleaseTask
                    // takes.
                    synchronized (clock.lock) {
                        clock.playing = false;
                        AudioTrack audioTrack = clock.track;
                        if (audioTrack != null) {
                            try {
                                audioTrack.pause();
                                // flush drops audio queued but not yet played; errors here are
                                // ignored so the pause still completes.
                                audioTrack.flush();
                            } catch (Throwable ignored) {}
                        }
                    }
                    that4.mainHandler.post(new PlayerAction(that4, 8));

                    that4.start();
                }
                return;
            case 5:
                if (!this.player.prepared) {
                    this.player.start();
                }
                return;
            case 6: /* Create GL thread resources */
                GlPlayer that5 = this.player;
                try {
                    EglHelper eglHelper = new EglHelper();
                    that5.eglCore = eglHelper;
                    EffectRenderer effectRenderer = new EffectRenderer(that5.timeline, that5.videoWidth, that5.videoHeight, true);
                    SegmentingMaskSource segMask = effectRenderer.maskSource;
                    // When an ML segmenter exists, a callback holding the player is stored as its
                    // pendingRequest.
                    if (segMask != null) {
                        a4.r_2 callback = new a4.r_2(5, that5);
                        AlphaMaskSegmenter mlMask = segMask.mlMask;
                        if (mlMask != null) {
                            mlMask.pendingRequest = callback;
                        }
                    }
                    that5.renderer = effectRenderer;

                } catch (Exception e) {
                    Log.e("AlphaPlayer", "GL init failed", e);
                    that5.mainHandler.post(new DispatchTask(12, that5, e));

                }
                return;
            case 7: /* Start playback */
                GlPlayer that6 = this.player;
                if (!that6.prepared && !that6.released) {
                    // Rewinds when within 0.05 s of the end, or within 0.02 s of a positive
                    // lastSeek: with lastSeek 8 and currentTime 7.99, playback restarts at
                    // lastPosition, or at 0 if that is negative.
                    if (that6.currentTime >= that6.timeline.duration - 0.05d || (that6.lastSeek > 0.0d && that6.currentTime >= that6.lastSeek - 0.02d)) {
                        double lastPosition = that6.lastPosition;
                        that6.currentTime = lastPosition >= 0.0d ? lastPosition : 0.0d;
                    }
                    that6.prepared = true;
                    that6.slotLayout.playFrom(that6.currentTime);
                    that6.mainHandler.post(new PlayerAction(that6, 3));
                    // Frames are driven from here on by Choreographer callbacks to frameListener.
                    Choreographer.getInstance().postFrameCallback(that6.frameListener);
                }
                return;
            // Every action number above 7 lands here.
            default: /* Refresh */
                GlPlayer that7 = this.player;
                that7.resources.setPlaying(false);
                that7.resources.setPlayhead(that7.currentTime);
                return;
        }
    }
}
