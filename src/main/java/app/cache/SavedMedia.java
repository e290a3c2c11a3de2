package app.cache;

/**
 * A slot's clip as a draft stores it: the media uri, the trim start in seconds, and the framing
 * (centre cx, cy as fractions of the source and the zoom).
 */
public final class SavedMedia {
    public final String uri;
    public final double trim;
    public final double cx;
    public final double cy;
    public final double zoom;

    public SavedMedia(String uri, double trim, double cx, double cy, double zoom) {
        this.uri = uri;
        this.trim = trim;
        this.cx = cx;
        this.cy = cy;
        this.zoom = zoom;
    }
}
