/*
 * Unchecked exception for invalid audio state, carrying only a message.
 */
package app.audio;

public final class AudioStateException extends IllegalStateException {
    public AudioStateException(String message) {
        super(message);
    }
}
