/*
 * Copies the video's reported width and height onto the view, then has the view recompute its
 * transform.
 */
package app.ui;

import android.media.MediaPlayer;

/**
 * Stores the video's size on the view and reapplies its transform.
 */
public final class VideoSizeListener
        implements MediaPlayer.OnVideoSizeChangedListener {
    public final VideoTextureView player;

    public VideoSizeListener(VideoTextureView videoTextureView) {
        this.player = videoTextureView;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer,
                                         int width, int height) {
        VideoTextureView videoTextureView = this.player;
        videoTextureView.videoWidth = width;
        videoTextureView.videoHeight = height;
        // Called only after both sizes are stored, so the transform uses the new width and height
        // together.
        videoTextureView.applyTransform();
    }
}
