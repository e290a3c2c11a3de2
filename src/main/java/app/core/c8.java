package app.core;

import app.collections.b1_2;
import app.collections.o0_2;

/**
 * Gson's Streams.parse: reads the next JSON value of reader (null for empty input), applying its
 * strictness first.
 */
public abstract class c8 {
    public static o0_2 a(b1_2 reader) {
        reader.in.setLenient(reader.d == 1);
        return (o0_2) ValueReader.readValue(reader);
    }
}
