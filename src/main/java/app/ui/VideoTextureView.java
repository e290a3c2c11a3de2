/*
 * Plays a video file in a loop on a TextureView, scaled to fill or fit the view, muted by default.
 * Playback needs both a file and a surface, so setVideo and onSurfaceTextureAvailable each start
 * it once the other is present, in either order. Every start creates a new MediaPlayer after
 * releasing the previous one. Destroying the surface releases the player but keeps the file, so
 * playback resumes when a new surface arrives. The view starts fully transparent.
 */
package app.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    public static final int DEFAULT_VALUE = 0;
    public final boolean centerCrop;

    public File file;
    public Uri videoUri;
    /**
     * These sizes are read only by applyTransform, which does nothing until both they and the view
     * size are positive.
     */
    public int videoWidth;
    public int videoHeight;
    public int startMs;
    public boolean muted;
    public Function0 onStarted;

    public Surface surface;
    public MediaPlayer player;

    public VideoTextureView(Context ctx, boolean centerCrop) {
        super(ctx);
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.centerCrop = centerCrop;
        this.muted = true;
        setSurfaceTextureListener(this);
        setOpaque(false);
        setAlpha(0f);
    }

    // scales the video to fill (centerCrop) or fit the view, keeping its aspect ratio
    public final void applyTransform() {
        if (videoWidth <= 0 || videoHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) return;
        Matrix matrix = new Matrix();
        float sx = (float) getWidth() / videoWidth;
        float sy = (float) getHeight() / videoHeight;
        // TextureView stretches frames to the view, and the matrix undoes that about the centre.
        // For a 1920x1080 video in a 1000x1000 view, sx is about 0.52 and sy about 0.93.
        // centerCrop uses 0.93, giving scales 1.78 and 1.0 with the sides cropped. Fit uses 0.52,
        // giving 1.0 and 0.5625 with empty bands above and below.
        float s = centerCrop ? Math.max(sx, sy) : Math.min(sx, sy);
        matrix. setScale(videoWidth * s / getWidth(), videoHeight * s / getHeight(), getWidth() / 2f, getHeight() / 2f);
        setTransform(matrix);
    }

    public final void releasePlayer(boolean keepFile) {
        MediaPlayer p = player;
        if (p != null) {
            // reset and release are guarded separately, so a failing reset still lets release run.
            try {
                p. reset();
            } catch (Throwable ignored) {
            }
            try {
                p. release();
            } catch (Throwable ignored) {
            }
        }
        player = null;
        // With keepFile false the file is forgotten and the view hidden again, so a later surface
        // does not restart playback.
        if (!keepFile) {
            file = null;
            setAlpha(0f);
        }
    }

    public final void pausePlayback() {
        try {
            MediaPlayer p = player;
            if (p != null)
                p.pause();
        } catch (Throwable ignored) {
        }
    }


    public final void setVideo(File f) {
        Intrinsics.checkNotNullParameter(f, "f");
        this.file = f;
        // Clearing videoUri makes startPlayback read from this file's path.
        this.videoUri = null;
        if (surface != null) startPlayback();
    }


    public final void setStartMs(int start) {
        this.startMs = start;
    }

    public final void setMuted(boolean value) {
        this.muted = value;

        MediaPlayer p = player;
        // A volume change applies to a running player at once and is also used by the next start.
        if (p != null) p. setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
    }

    public final void setOnStarted(Function0 action0) {
        this.onStarted = action0;
    }


    public final boolean getMuted() {
        return muted;
    }

    public final Function0 getOnStarted() {
        return onStarted;
    }

    public final int getStartMs() {
        return startMs;
    }


    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyTransform();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
        Intrinsics.checkNotNullParameter(st, "st");
        surface = new Surface(st);
        if (file != null) startPlayback();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        Intrinsics.checkNotNullParameter(st, "st");
        releasePlayer(true);
        if (surface != null)
            surface. release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
        Intrinsics.checkNotNullParameter(st, "st");
        applyTransform();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
        Intrinsics.checkNotNullParameter(st, "st");
    }

    public final void startPlayback() {
        File f = file;
        if (f == null) return;
        Surface srf = surface;
        if (srf == null) return;
        releasePlayer(true);
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            // A non-null videoUri takes precedence over the file, though a file must still be set
            // for playback to start at all.
            if (videoUri != null) mp.setDataSource(getContext(), videoUri);
            else mp.setDataSource(f. getPath());
            mp. setSurface(srf);

            mp. setLooping(true);
            mp. setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
            mp. setOnVideoSizeChangedListener(new VideoSizeListener(this));
            mp. setOnPreparedListener(new PreparedListener(this));
            mp. setOnInfoListener(new InfoListener(this));
            mp. setOnErrorListener(new ErrorListener());
            mp.prepareAsync();
        } catch (Exception e) {
            // Any setup failure releases the new player, leaving player null while the file is
            // kept.
            releasePlayer(true);
        }
    }


}
