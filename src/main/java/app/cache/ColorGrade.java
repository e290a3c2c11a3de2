package app.cache;

/** A template's colour grade ("grade" in its JSON): film grain, vignette, clarity and bloom strengths. */
public final class ColorGrade {
    public final double grain;
    public final double vignette;
    public final double clarity;
    public final double bloom;

    public ColorGrade(double grain, double vignette, double clarity, double bloom) {
        this.grain = grain;
        this.vignette = vignette;
        this.clarity = clarity;
        this.bloom = bloom;
    }
}
