package app.audio;

import app.gl.RenderTarget;

/**
 * A subject mask source (ML Kit segmentation or the GL motion mask), fed one frame at a time.
 */
public interface RenderSettings {
    /** Finishes the mask of the last frame and returns its texture. */
    int width();

    /** Mask columns. */
    int height();

    /** Threshold above which a mask value counts as subject. */
    double scale();

    /** Feeds a frame of a slot; true once a usable mask exists. */
    boolean hasGlyph(RenderTarget frame, String slotId);

    /** Texture of the temporally smoothed mask. */
    int lineCount();

    /** Fraction of the frame covered by the subject. */
    double opacity();

    /** Mask values, one byte per cell, row by row. */
    byte[] pixels();

    /** Mask rows. */
    int channels();
}
