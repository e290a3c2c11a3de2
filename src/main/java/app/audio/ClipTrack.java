/*
 * Holds five final doubles set once in the constructor, so a computed animation state never
 * changes after it is built.
 */
package app.audio;

/** One word's animation state at an instant (TitleRenderer.computeCharAnim). */
public final class ClipTrack {
    public final double alpha;
    public final double scale;
    public final double yOffset;
    public final double blur;
    public final double shake;

    /**
     * Arguments are positional in field order, and swapping any two doubles still compiles.
     */
    public ClipTrack(double alpha, double scale, double yOffset, double blur, double shake) {
        this.alpha = alpha;
        this.scale = scale;
        this.yOffset = yOffset;
        this.blur = blur;
        this.shake = shake;
    }
}
