package app.audio;

import android.opengl.Matrix;
import app.cache.FitMode;

/**
 * Mutable render state. The matrix starts as the identity and speed starts at 1.0.
 */
public final class RenderState {

    public int state;

    public boolean dirty;

    public int texture;

    /**
     * 4x4 matrix in the android.opengl.Matrix layout. The field is final, so updates are made in
     * place.
     */
    public final float[] matrix;

    public int layer;

    public int sliceIndex;

    public int frameIndex;

    public FitMode renderer;

    public double speed;

    public int count;

    public RenderState() {
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        this.matrix = identity;
        this.renderer = new FitMode();
        this.speed = 1.0d;
    }

    public final void setSpeed(double speed) {
        this.speed = speed;
    }

    public final void setLayer(int layer) {
        this.layer = layer;
    }

    public final void resetCount() {
        this.count = 0;
    }

    public final void clearPending() {
        this.dirty = false;
    }

    public final void resetFrameIndex() {
        this.frameIndex = 0;
    }

    public final void setTexture(int texture) {
        this.texture = texture;
    }

    public final void setModeTwo() {
        this.state = 2;
    }

    public final void setSliceIndex(int sliceIndex) {
        this.sliceIndex = sliceIndex;
    }
}
