package app.ui;

import android.media.MediaPlayer;

/**
 * Seeks to the view's start position, if any, and starts playback.
 */
public final class PreparedListener
        implements MediaPlayer.OnPreparedListener {
    public final VideoTextureView player;

    public PreparedListener(VideoTextureView videoTextureView) {
        this.player = videoTextureView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        int startMs = this.player.startMs;
        // A start position of 0 or less skips the seek, so playback starts from the beginning.
        if (startMs > 0) {
            mediaPlayer.seekTo(startMs);
        }
        mediaPlayer.start();
    }
}
