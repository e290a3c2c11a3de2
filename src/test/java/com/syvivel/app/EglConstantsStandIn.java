package com.syvivel.app;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A stand-in for EGL14's native class set-up: android-all leaves EGL_NO_DISPLAY, EGL_NO_CONTEXT and
 * EGL_NO_SURFACE null (its native _nativeClassInit fills them on a device), which the app's
 * non-null EGL fields can't take. Here they are handle-0 objects, as on a device; every other EGL
 * call stays Robolectric's ShadowEGL14, except that each window surface gets its own handle and a
 * window surface on a video encoder's input surface passes its swaps on (EncoderSurfaceStandIn).
 */
@Implements(EGL14.class)
public class EglConstantsStandIn extends ShadowEGL14 {
    private static final java.util.concurrent.atomic.AtomicLong nextHandle = new java.util.concurrent.atomic.AtomicLong(1000);

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, android.opengl.EGLConfig config, Object window, int[] attribs, int offset) {
        EGLSurface surface = ReflectionHelpers.callConstructor(EGLSurface.class, ClassParameter.from(long.class, nextHandle.incrementAndGet()));
        EncoderSurfaceStandIn.windowMade(window, surface);
        return surface;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        EncoderSurfaceStandIn.swapped(surface);
        return true;
    }

    @Implementation
    protected static void __staticInitializer__() {
        ReflectionHelpers.setStaticField(EGL14.class, "EGL_NO_DISPLAY",
                ReflectionHelpers.callConstructor(EGLDisplay.class, ClassParameter.from(long.class, 0L)));
        ReflectionHelpers.setStaticField(EGL14.class, "EGL_NO_CONTEXT",
                ReflectionHelpers.callConstructor(EGLContext.class, ClassParameter.from(long.class, 0L)));
        ReflectionHelpers.setStaticField(EGL14.class, "EGL_NO_SURFACE",
                ReflectionHelpers.callConstructor(EGLSurface.class, ClassParameter.from(long.class, 0L)));
    }
}
