/*
 * Watches media player info events, and when the first video frame has been rendered it fades the
 * view in over 180 ms. It then runs the view's onStarted callback if one is set.
 */
package app.ui;

import android.media.MediaPlayer;

public final class InfoListener implements MediaPlayer.OnInfoListener {
    public final VideoTextureView player;

    public InfoListener(VideoTextureView videoTextureView) {
        this.player = videoTextureView;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // 3: the first video frame has been rendered.
        if (what == 3) {
            VideoTextureView videoTextureView = this.player;
            videoTextureView.animate().alpha(1.0f)
                    .setDuration(180L).start();
            kotlin.jvm.functions.Function0 action0 = videoTextureView.onStarted;
            if (action0 != null) {
                action0.invoke();
            }
        }
        // Returning false reports the event as not handled, which applies to every event code,
        // including 3.
        return false;
    }
}
