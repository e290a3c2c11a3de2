/*
 * Unchecked exception reporting that a value could not be encoded.
 */
package encoders;

/**
 * firebase-encoders' EncodingException.
 */
public final class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
