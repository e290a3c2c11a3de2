/*
 * Ties the texture view's surface lifecycle to the editor's GL player. A new surface is sized to
 * the video and handed to the GL thread, and on destruction the caller waits briefly for that
 * thread to release it. GL work is posted to the player's handler rather than done on the calling
 * thread.
 */
package app.ui;

import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.TextureView;

import app.audio.GlPlayer;
import app.audio.ReleaseTask;
import app.auth.DispatchTask;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class TextureListener implements TextureView.SurfaceTextureListener {
    public final TemplateEditor owner;

    public TextureListener(TemplateEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Intrinsics.checkNotNullParameter(surfaceTexture, "st");
        GlPlayer player = this.owner.player;
        player.getClass();
        // The buffer takes the video's size, not the view's, so frames are produced at video
        // resolution and the view scales them.
        surfaceTexture.setDefaultBufferSize(player.videoWidth, player.videoHeight);
        player. glHandler.post(new DispatchTask(14, player, surfaceTexture));
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        try {
            Intrinsics.checkNotNullParameter(surfaceTexture, "st");
            GlPlayer player = this.owner.player;
            Object lock = new Object();
            Ref.BooleanRef done = new Ref.BooleanRef();
            player. glHandler.post(new ReleaseTask(player, lock, done, 0));
            // wait at most one second for the GL thread to finish releasing
            synchronized (lock) {
                long deadline = android.os.SystemClock.uptimeMillis() + 1000;
                while (!done.element && android.os.SystemClock.uptimeMillis() < deadline) {
                    lock.wait(100);
                }
            }
            // Returning true tells TextureView that it may release the SurfaceTexture itself.
            return true;
        } catch (Throwable e) {
            // An InterruptedException thrown by wait also passes through here unchanged.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Intrinsics.checkNotNullParameter(surfaceTexture, "st");
        GlPlayer player = this.owner.player;
        // The new width and height are ignored; the buffer keeps the video size when the view is
        // resized.
        surfaceTexture.setDefaultBufferSize(player.videoWidth, player.videoHeight);
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Intrinsics.checkNotNullParameter(surfaceTexture, "st");
    }

    // rethrows the original throwable unchanged, checked or not
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
