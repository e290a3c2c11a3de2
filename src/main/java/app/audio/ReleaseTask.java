/*
 * Tears down GlPlayer resources on the thread that runs it, then sets done under lock and calls
 * notifyAll to wake a waiting thread. Mode 0 destroys only the EGL window surface. Mode 1 makes
 * the EGL context current and releases every decoder. Any other mode also stops the audio clock
 * and its AudioTrack, deletes textures, releases the renderer and EGL helper, and clears eglCore
 * and renderer. A Throwable is rethrown unchanged through sneakyThrow.
 */
package app.audio;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import android.media.AudioTrack;
import android.opengl.EGL14;
import android.opengl.EGLSurface;

import java.util.Iterator;

import app.gl.GlUtils;
import app.gl.EglHelper;

public final class ReleaseTask implements Runnable {
    public final int mode;
    /**
     * Monitor the waiting thread blocks on; done is set and notifyAll called only inside
     * synchronized on it.
     */
    public final Object lock;
    public final GlPlayer player;
    public final Ref.BooleanRef done;

    public ReleaseTask(GlPlayer glPlayer, Object lockObject, Ref.BooleanRef doneFlag, int mode) {
        this.mode = mode;
        this.player = glPlayer;
        this.lock = lockObject;
        this.done = doneFlag;
    }

    @Override
    public final void run() {
        try {
            GlPlayer that = this.player;
            Object obj = this.lock;
            Ref.BooleanRef done = this.done;
            EglHelper eglHelper;
            switch (this.mode) {
                case 0:
                    eglHelper = that.eglCore;
                    // Only a real surface is destroyed; the field is reset to EGL_NO_SURFACE
                    // either way.
                    if (eglHelper != null && !Intrinsics.areEqual(that.surface, EGL14.EGL_NO_SURFACE)) {
                        eglHelper.destroySurface(that.surface);
                    }
                    that.surface = EGL14.EGL_NO_SURFACE;
                    synchronized (obj) {
                        done.element = true;
                        ((Object) obj).notifyAll();
                    }
                    return;
                case 1:
                    eglHelper = that.eglCore;
                    if (eglHelper != null) {
                        // GL calls need a current context, so one is made current on the window
                        // surface, or on the helper's defaultSurface when there is none, before
                        // decoders are released.
                        if (!Intrinsics.areEqual(that.surface, EGL14.EGL_NO_SURFACE)) {
                            eglHelper.makeCurrent(that.surface);
                        } else {
                            eglHelper.makeCurrent((EGLSurface) eglHelper.defaultSurface);
                        }
                    }
                    Iterable values = that.decoders.values();
                    Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
                    Iterator iterator = values.iterator();
                    while (iterator.hasNext()) {
                        AlphaVideoDecoder alphaVideoDecoder = (AlphaVideoDecoder) iterator.next();
                        // One decoder's failure is ignored so the rest are still released and the
                        // map cleared.
                        try {
                            alphaVideoDecoder.release();
                        } catch (Throwable ignored) {}
                    }
                    that.decoders.clear();
                    synchronized (obj) {
                        done.element = true;
                        ((Object) obj).notifyAll();
                    }
                    return;
                default:
                    // Stops playback first: running and playing go false, and notifyAll wakes any
                    // thread waiting on clock.lock.
                    that.prepared = false; // Resource Cleanup
                    AudioClock clock = that.slotLayout;
                    clock.running = false;
                    synchronized (clock.lock) {
                        clock.playing = false;
                        ((Object) clock.lock).notifyAll();
                    }
                    Thread thread = clock.thread;
                    if (thread != null) {
                        // Waits at most 500 ms for the clock thread, which may still be alive
                        // afterwards; an InterruptedException from join leaves through
                        // sneakyThrow.
                        thread.join(500L);
                    }
                    AudioTrack audioTrack = clock.track;
                    if (audioTrack != null) {
                        try {
                            // Errors from stop are ignored; release is still called on the track.
                            audioTrack.stop();
                        } catch (Throwable ignored) {}
                        audioTrack.release();
                    }
                    clock.track = null;
                    eglHelper = that.eglCore;
                    // Decoder, texture, renderer and surface cleanup below all run with this
                    // helper's context current.
                    if (eglHelper != null) {
                        if (!Intrinsics.areEqual(that.surface, EGL14.EGL_NO_SURFACE)) {
                            eglHelper.makeCurrent(that.surface);
                        } else {
                            eglHelper.makeCurrent((EGLSurface) eglHelper.defaultSurface);
                        }
                        Iterable decoderValues = that.decoders.values();
                        Intrinsics.checkNotNullExpressionValue(decoderValues, "<get-values>(...)");
                        Iterator decoderIterator = decoderValues.iterator();
                        while (decoderIterator.hasNext()) {
                            AlphaVideoDecoder alphaVideoDecoder = (AlphaVideoDecoder) decoderIterator.next();
                            try {
                                alphaVideoDecoder.release();
                            } catch (Throwable ignored) {}
                        }
                        that.decoders.clear();
                        Iterable values2 = that.textures.values();
                        Intrinsics.checkNotNullExpressionValue(values2, "<get-values>(...)");
                        Iterator textureIterator = values2.iterator();
                        while (textureIterator.hasNext()) {
                            Integer num = (Integer) textureIterator.next();
                            Intrinsics.checkNotNull(num);
                            GlUtils.deleteTexture(num);
                        }
                        Iterable values3 = that.pendingTextureIds.values();
                        Intrinsics.checkNotNullExpressionValue(values3, "<get-values>(...)");
                        Iterator pendingIterator = values3.iterator();
                        while (pendingIterator.hasNext()) {
                            Integer num2 = (Integer) pendingIterator.next();
                            Intrinsics.checkNotNull(num2);
                            GlUtils.deleteTexture(num2);
                        }
                        try {
                            EffectRenderer glRenderer = that.renderer;
                            if (glRenderer != null) {
                                glRenderer.release();
                            }
                        } catch (Throwable ignored) {}
                        // The window surface is destroyed before the helper itself is released.
                        if (!Intrinsics.areEqual(that.surface, EGL14.EGL_NO_SURFACE)) {
                            eglHelper.destroySurface(that.surface);
                        }
                        eglHelper.release();
                    }
                    that.eglCore = null;
                    that.renderer = null;
                    synchronized (obj) {
                        done.element = true;
                        ((Object) obj).notifyAll();
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // Passes checked exceptions such as InterruptedException on without wrapping, although
            // run can't declare them.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as InterruptedException unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the same Throwable is thrown as is; the return
        // type only lets the caller write throw.
        throw (T) thrown;
    }
}
