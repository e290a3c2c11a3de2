package app.core;

import java.io.IOException;
import java.io.StringReader;

import app.core.c8;
import app.collections.b1_2;
import app.collections.d1_2;
import app.collections.o0_2;
import app.collections.p0_2;
import app.collections.q0_2;
import app.collections.u0_2;

public abstract class GsonParser {

    /**
     * Errors from very deep or very large input are rethrown as a parse exception that names the
     * reader.
     */
    public static o0_2 readElement(b1_2 reader) {
        // A reader setting of 2 is read as 1 while parsing; the original setting is restored afterwards.
        int strictness = reader.d;
        if (strictness == 2) {
            reader.d = 1;
        }
        try {
            return c8.a(reader);
        } catch (StackOverflowError | OutOfMemoryError e) {
            throw new com.google.android.gms.internal.mlkit_vision_mediapipe.d1_2("Failed parsing JSON source: " + reader.toString() + " to Json", e, 3);
        } finally {
            // An unset setting cannot be restored.
            if (strictness == 0) {
                throw new NullPointerException();
            }
            reader.d = strictness;
        }
    }

    /**
     * Parses the specified JSON string into a JSON tree.
     *
     * @param json The JSON to parse
     * @return The parsed JSON
     */
    public static o0_2 parseString(String json) {
        StringReader jsonReader = new StringReader(json);
        try {
            b1_2 reader = new b1_2(jsonReader);
            o0_2 element = readElement(reader);
            // Unless the result is a q0_2, input left after the first value fails with "Did not
            // consume the entire document."
            if (!(element instanceof q0_2)) {
                if (reader.B() != 10) {
                    throw new u0_2("Did not consume the entire document.", 3);
                }
            }
            return element;
        } catch (d1_2 e) {
            throw new u0_2(e, 3);
        } catch (IOException e) {
            throw new p0_2(e, 3);
        } catch (NumberFormatException e) {
            throw new u0_2(e, 3);
        }
    }
}
