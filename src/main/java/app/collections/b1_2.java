package app.collections;

import java.io.IOException;
import java.io.Reader;

/**
 * Gson's JsonReader with its strictness d (1 lenient, 2 legacy strict, 3 strict; 0 unset).
 */
public final class b1_2 extends TokenReader {
    public int d = 2;

    public b1_2(Reader reader) {
        super(reader);
    }

    /**
     * peek(): the next token's number (10 is the end of the document).
     */
    public final int B() throws IOException {
        return peekToken();
    }
}
