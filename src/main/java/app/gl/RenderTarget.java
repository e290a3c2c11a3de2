/*
 * Creates an offscreen RGBA8 colour texture attached to a new framebuffer and checks framebuffer
 * completeness in the constructor; if the check fails, both objects are deleted and the
 * constructor throws. bind makes the target the draw target with a matching viewport, and release
 * deletes both GL objects. The constructor leaves the texture bound to TEXTURE_2D and the default
 * framebuffer bound. Every call needs a current GL context on the calling thread.
 */
package app.gl;

import android.opengl.GLES20;
import android.opengl.GLES30;

/**
 * Offscreen colour target: a {@code TEXTURE_2D} bound to a framebuffer.
 */
public final class RenderTarget {
    public int width;
    public int height;
    public final int framebuffer;
    public final int texture;

    /** @param flags bit 4 selects linear filtering; otherwise nearest filtering is used. */
    public RenderTarget(int width, int height, int flags) {
        boolean linear = (flags & 4) != 0;
        this.width = width;
        this.height = height;
        int[] t = new int[1];
        GLES20.glGenTextures(1, t, 0);
        texture = t[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // allocateStorage acts on whichever texture is bound, so the bind just above must come
        // first. To resize, set width and height, bind the texture, and call allocateStorage
        // again.
        allocateStorage();
        int filter = linear ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        int[] f = new int[1];
        GLES20.glGenFramebuffers(1, f, 0);
        framebuffer = f[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        // The default framebuffer is restored before the status is acted on, so a failed
        // construction does not leave a deleted framebuffer bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            release();
            throw new IllegalStateException("framebuffer incomplete 0x" + Integer.toHexString(status)
                    + " (" + width + "x" + height + ")");
        }
    }

    /** (Re)allocate RGBA8 storage for the currently bound texture at the target's size. */
    public void allocateStorage() {
        // Passing null data allocates storage without contents; texels stay undefined until
        // something is drawn into them.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES30.GL_RGBA8, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
    }

    /** Bind as the current draw target and set the viewport to the target's size. */
    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        // The viewport reads the current width and height fields, so it follows any resize made
        // through allocateStorage.
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * The ids are not cleared, so the object must not be bound or released again afterwards.
     */
    public void release() {
        int[] f = {framebuffer};
        GLES20.glDeleteFramebuffers(1, f, 0);
        int[] t = {texture};
        GLES20.glDeleteTextures(1, t, 0);
    }
}
