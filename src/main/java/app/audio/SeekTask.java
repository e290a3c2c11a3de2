/*
 * Moves GlPlayer's playhead to a requested time and tells the UI. currentTime is worked out from
 * the request, 0 and the duration less one frame (1 / fps, 0.04 s at 25 fps). A playing player
 * restarts its audio clock there, otherwise start is called, and action 1 is posted to show the
 * new playhead.
 */
package app.audio;

import app.cache.EffectTemplate;

public final class SeekTask implements Runnable {
    public final GlPlayer player;
    public final double seconds;

    public SeekTask(GlPlayer glPlayer, double seconds) {
        this.player = glPlayer;
        this.seconds = seconds;
    }

    @Override
    public final void run() {
        GlPlayer that = this.player;
        double seconds = this.seconds;
        EffectTemplate effectTimeline = that.timeline;
        that.currentTime = a4.l_2.b(seconds, 0.0d, effectTimeline.duration - (1.0d / effectTimeline.fps));
        if (that.prepared) {
            that.slotLayout.playFrom(that.currentTime);
        } else {
            that.start();
        }
        that.mainHandler.post(new PlayerAction(that, 1));
    }
}
