package app.collections;

import java.io.IOException;
import java.io.Reader;

/**
 * Gson's JsonReader, reading through the platform's android.util.JsonReader.
 */
public class TokenReader {
    public final android.util.JsonReader in;

    public TokenReader(Reader reader) {
        this.in = new android.util.JsonReader(reader);
    }

    /**
     * The next token as Gson numbers it: 1 BEGIN_ARRAY, 2 END_ARRAY, 3 BEGIN_OBJECT, 4 END_OBJECT,
     * 5 NAME, 6 STRING, 7 NUMBER, 8 BOOLEAN, 9 NULL, 10 END_DOCUMENT. Empty input throws
     * EOFException.
     */
    public final int peekToken() throws IOException {
        try {
            return in.peek().ordinal() + 1;
        } catch (android.util.MalformedJsonException e) {
            throw new d1_2(e.getMessage());
        }
    }

    public final void ensureNotEmpty() throws IOException {
        peekToken();
    }
}
