package app.ui;

import android.media.MediaPlayer;

/**
 * Reports every playback error as handled.
 */
public final class ErrorListener
        implements MediaPlayer.OnErrorListener {
    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning true means the player will not call its completion listener after the error.
        return true;
    }
}
