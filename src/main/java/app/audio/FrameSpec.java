package app.audio;

/**
 * Output frame for {@link EffectRenderer#composeFrame}: the size of the target surface and whether
 * the encoder takes the frame with width and height swapped (the final pass then swaps the axes
 * and the muxer records a 90 degree rotation).
 */
public final class FrameSpec {
    public final int width;
    public final int height;
    public final boolean swapped;

    public FrameSpec(int width, int height, boolean swapped) {
        this.width = width;
        this.height = height;
        this.swapped = swapped;
    }
}
