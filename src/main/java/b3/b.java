/*
 * An unchecked exception that carries only a message and no cause.
 */
package b3;

/**
 * firebase-encoders' EncodingException.
 */
public final class b extends RuntimeException {
    public b(String message) {
        super(message);
    }
}
