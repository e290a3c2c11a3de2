package app.cache;

/**
 * How a clip is framed in its slot: the point of the source (0..1 across and down) kept at the
 * centre of the frame, and the zoom over a plain cover fit (1 = cover).
 */
public final class FitMode {
    public volatile double centerX;
    public volatile double centerY;
    public volatile double zoom;

    public FitMode() {
        this(0.5, 0.5, 1.0);
    }

    public FitMode(double centerX, double centerY, double zoom) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.zoom = zoom;
    }
}
