/*
 * Reads one value from a TokenReader and maps each failure kind onto ReadFailure or StreamFailure.
 * Input with nothing in it yields NullNode.INSTANCE rather than an error.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;

import app.collections.DataNode;
import app.collections.MalformedDataException;
import app.collections.NullNode;
import app.collections.ReadFailure;
import app.collections.StreamFailure;
import app.collections.TokenReader;

public abstract class ValueReader {
    public static DataNode readValue(TokenReader reader) {
        // Stays true only while nothing has been read; an EOF then means empty input.
        boolean isEmpty = true;
        try {
            reader.ensureNotEmpty();
            isEmpty = false;
            return ElementParser.read(reader);
        } catch (EOFException e) {
            // An EOF after ensureNotEmpty passed means the value was cut short, which counts as
            // malformed rather than empty input.
            if (!isEmpty) {
                throw new ReadFailure(e, 3);
            }
            return NullNode.INSTANCE;
        } catch (MalformedDataException e) {
            throw new ReadFailure(e, 3);
        } catch (IOException e) {
            // Other I/O errors become stream failures; EOFException is an IOException, so its
            // catch has to come before this one.
            throw new StreamFailure(e, 3);
        } catch (NumberFormatException e) {
            // A number that fails to parse is reported as malformed data.
            throw new ReadFailure(e, 3);
        }
    }
}
