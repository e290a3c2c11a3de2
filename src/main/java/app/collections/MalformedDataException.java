package app.collections;

import java.io.IOException;

/**
 * Gson's MalformedJsonException: the input is not well-formed JSON.
 */
public class MalformedDataException extends IOException {
    public MalformedDataException(String message) {
        super(message);
    }
}
