package internal;

/** The playhead position (seconds) the GL player posts to the editor. */
public final class PlayheadEvent {
    public final double position;

    public PlayheadEvent(double position) {
        this.position = position;
    }
}
