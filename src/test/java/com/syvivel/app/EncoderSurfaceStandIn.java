package com.syvivel.app;

import android.media.MediaCodec;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

/**
 * A stand-in for a video encoder's input surface, which android-all leaves native (createInputSurface,
 * signalEndOfInputStream, EGLExt.eglPresentationTimeANDROID). An encoder's input surface is a plain
 * Surface remembered with its codec; an EGL window surface made on it (EglConstantsStandIn) hands
 * each eglSwapBuffers to the codec as one input buffer with the presentation time the app set, and
 * signalEndOfInputStream queues the end-of-stream buffer. Robolectric's ShadowMediaCodec then hands
 * them out as encoded output. No pixels are drawn (there is no software renderer): a frame's sample
 * holds its presentation time in microseconds.
 */
public final class EncoderSurfaceStandIn {
    static final Map<Surface, MediaCodec> inputSurfaces = new ConcurrentHashMap<>();
    static final Map<Long, MediaCodec> windowSurfaces = new ConcurrentHashMap<>();
    static final Map<Long, Long> presentationNs = new ConcurrentHashMap<>();

    static void windowMade(Object window, EGLSurface surface) {
        MediaCodec codec = window instanceof Surface ? inputSurfaces.get(window) : null;
        if (codec != null) windowSurfaces.put(surface.getNativeHandle(), codec);
    }

    static void swapped(EGLSurface surface) {
        MediaCodec codec = windowSurfaces.get(surface.getNativeHandle());
        if (codec == null) return;
        long ptsUs = presentationNs.getOrDefault(surface.getNativeHandle(), 0L) / 1000L;
        queue(codec, ByteBuffer.allocate(8).putLong(0, ptsUs), ptsUs, 0);
    }

    static void queue(MediaCodec codec, ByteBuffer sample, long ptsUs, int flags) {
        int index;
        while ((index = codec.dequeueInputBuffer(10000L)) < 0) Thread.yield();
        ByteBuffer in = codec.getInputBuffer(index);
        in.clear();
        in.put(sample);
        codec.queueInputBuffer(index, 0, sample.capacity(), ptsUs, flags);
    }

    @Implements(MediaCodec.class)
    public static class Codec extends ShadowMediaCodec {
        @Implementation
        protected Surface createInputSurface() {
            Surface surface = new Surface();
            inputSurfaces.put(surface, ReflectionHelpers.getField(this, "realCodec"));
            return surface;
        }

        @Implementation
        protected void signalEndOfInputStream() {
            queue(ReflectionHelpers.getField(this, "realCodec"), ByteBuffer.allocate(0), 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    @Implements(EGLExt.class)
    public static class Ext {
        @Implementation
        protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long ns) {
            presentationNs.put(surface.getNativeHandle(), ns);
            return true;
        }
    }
}
