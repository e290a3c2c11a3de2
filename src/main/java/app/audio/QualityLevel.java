/*
 * Lists three quality settings, each with a display label and a scale factor from 0.55 to 1.6.
 */
package app.audio;

public enum QualityLevel {
    LOW("Low", 0.55d),
    REC("Recommended", 1.0d),
    HIGH("High", 1.6d);

    public final String label;
    public final double scale;

    QualityLevel(String label, double scale) {
        this.label = label;
        this.scale = scale;
    }
}
