/*
 * Holds mutable drawing parameters for one media source, including texture id, transform, size,
 * rotation, fit, exposure and tone-map mode. The fields are public and unsynchronized, and the
 * setters only assign.
 */
package app.audio;

import android.opengl.Matrix;
import app.cache.FitMode;

/**
 * Mutable render state. The matrix starts as the identity and exposure starts at 1.0.
 */
public final class RenderState {

    public int kind;

    public boolean hdr;

    public int texture;

    /**
     * A 4x4 column-major matrix in the 16-float layout that android.opengl.Matrix uses.
     */
    public final float[] matrix;

    public int mediaHeight;

    public int mediaWidth;

    public int rotation;

    public FitMode fit;

    public double exposure;

    public int toneMapMode;

    public RenderState() {
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        this.matrix = identity;
        // Each instance gets its own FitMode.
        this.fit = new FitMode();
        this.exposure = 1.0d;
    }

    public final void setExposure(double exposure) {
        this.exposure = exposure;
    }

    public final void setMediaHeight(int mediaHeight) {
        this.mediaHeight = mediaHeight;
    }

    public final void resetToneMapMode() {
        this.toneMapMode = 0;
    }

    public final void clearHdr() {
        this.hdr = false;
    }

    public final void resetRotation() {
        this.rotation = 0;
    }

    public final void setTexture(int texture) {
        this.texture = texture;
    }

    public final void setModeTwo() {
        this.kind = 2;
    }

    public final void setMediaWidth(int mediaWidth) {
        this.mediaWidth = mediaWidth;
    }
}
