package app.analysis;

/**
 * A score with its weight and the reason it was given.
 */
public final class ReasonedScore {
    public final double score, weight;
    public final String reason;
    /**
     * Stores score, weight and reason as given, without range checks.
     */
    public ReasonedScore(double score, double weight, String reason, String label) {
        this.score = score; this.weight = weight;
        this.reason = reason;
    }
}
