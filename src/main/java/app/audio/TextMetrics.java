package app.audio;

/**
 * Pixel-text state of a "pixtext" overlay at an instant (TitleRenderer.readTextState): how many
 * code points are revealed (-1 = all), the pop scale, and the shake offset as a fraction of width.
 */
public final class TextMetrics {
    public final int revealCount;
    public final double sizeScale;
    public final double offsetX;

    public TextMetrics(int revealCount, double sizeScale, double offsetX) {
        this.revealCount = revealCount;
        this.sizeScale = sizeScale;
        this.offsetX = offsetX;
    }
}
