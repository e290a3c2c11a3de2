package app.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * An EGL display, an OpenGL ES 3 context and a 1x1 pbuffer surface ({@link #defaultSurface}) so
 * the context can be made current before any window exists. The config is recordable, so window
 * surfaces can also be made on a MediaCodec input surface. Used from one thread at a time.
 */
public final class EglHelper {
    /** EGL_RECORDABLE_ANDROID from EGLExt (API 26). */
    public static final int EGL_RECORDABLE_ANDROID = 0x3142;

    public final EGLDisplay display;
    public final EGLConfig config;
    public final EGLContext context;
    public final EGLSurface defaultSurface;

    public EglHelper() {
        EGLDisplay dpy = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (dpy == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(dpy, version, 0, version, 1)) {
            throw new RuntimeException("eglInitialize failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        this.display = dpy;
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                // EGL_OPENGL_ES3_BIT_KHR
                EGL14.EGL_RENDERABLE_TYPE, 0x40,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(dpy, attribs, 0, configs, 0, 1, count, 0) || count[0] <= 0 || configs[0] == null) {
            throw new RuntimeException("no EGL config for OpenGL ES 3");
        }
        this.config = configs[0];
        int[] ctxAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE};
        EGLContext ctx = EGL14.eglCreateContext(dpy, this.config, EGL14.EGL_NO_CONTEXT, ctxAttribs, 0);
        if (ctx == null || ctx == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("eglCreateContext failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        this.context = ctx;
        int[] pbAttribs = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
        EGLSurface pb = EGL14.eglCreatePbufferSurface(dpy, this.config, pbAttribs, 0);
        if (pb == null || pb == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("eglCreatePbufferSurface failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        this.defaultSurface = pb;
        makeCurrent(pb);
    }

    /** A window surface on a Surface, SurfaceTexture or SurfaceHolder. */
    public EGLSurface createWindowSurface(Object window) {
        int[] attribs = {EGL14.EGL_NONE};
        EGLSurface surface = EGL14.eglCreateWindowSurface(this.display, this.config, window, attribs, 0);
        if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("eglCreateWindowSurface failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        return surface;
    }

    public void makeCurrent(EGLSurface surface) {
        if (!EGL14.eglMakeCurrent(this.display, surface, surface, this.context)) {
            throw new RuntimeException("eglMakeCurrent failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    /**
     * Destroys a window surface. If it is current, the pbuffer becomes current first so the
     * context stays usable.
     */
    public void destroySurface(EGLSurface surface) {
        if (surface == null || surface == EGL14.EGL_NO_SURFACE || surface == this.defaultSurface) {
            return;
        }
        if (surface.equals(EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW))) {
            EGL14.eglMakeCurrent(this.display, this.defaultSurface, this.defaultSurface, this.context);
        }
        EGL14.eglDestroySurface(this.display, surface);
    }

    /** Same as {@link #destroySurface}. */
    public void releaseSurface(EGLSurface surface) {
        destroySurface(surface);
    }

    /** Destroys the pbuffer and the context and releases the display from this thread. */
    public void release() {
        EGL14.eglMakeCurrent(this.display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(this.display, this.defaultSurface);
        EGL14.eglDestroyContext(this.display, this.context);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(this.display);
    }
}
