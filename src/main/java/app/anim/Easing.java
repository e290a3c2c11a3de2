package app.anim;

/**
 * How a {@link Curve} moves between two neighbouring keyframes. DEFAULT is a straight line between
 * them; before the first and after the last keyframe the curve holds the end value.
 */
public enum Easing {
    DEFAULT;

    /** Maps the fraction f (0..1) of the way between two keyframes to the eased fraction. */
    public double apply(double f) {
        return f;
    }
}
