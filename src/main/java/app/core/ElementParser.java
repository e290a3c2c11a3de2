/*
 * Builds a tree from the platform JSON reader by recursion, with one read call per nested value.
 * Arrays become lists and objects become insertion-ordered maps, each wrapped in o0_2. Numbers
 * keep their text inside a LazyNumber, and JSON null becomes the shared NullNode instance.
 */
package app.core;

import app.collections.DataNode;
import app.collections.LazyNumber;
import app.collections.NullNode;
import app.collections.TokenReader;
import app.collections.d1_2;
import app.collections.o0_2;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Gson's JSON_ELEMENT type adapter: reads one JSON value, with everything inside it, into a tree.
 */
public abstract class ElementParser {
    public static DataNode read(TokenReader reader) throws IOException {
        android.util.JsonReader in = reader.in;
        try {
            switch (in.peek()) {
                case BEGIN_ARRAY: {
                    ArrayList elements = new ArrayList();
                    in.beginArray();
                    while (in.hasNext()) {
                        elements.add(read(reader));
                    }
                    in.endArray();
                    return new o0_2(elements);
                }
                case BEGIN_OBJECT: {
                    LinkedHashMap members = new LinkedHashMap();
                    in.beginObject();
                    while (in.hasNext()) {
                        // A repeated name overwrites the earlier value in place, so {"a":1,"a":2}
                        // keeps one entry, holding 2, at the first position.
                        members.put(in.nextName(), read(reader));
                    }
                    in.endObject();
                    return new o0_2(members);
                }
                case STRING:
                    return new o0_2(in.nextString());
                case NUMBER:
                    return new o0_2(new LazyNumber(in.nextString()));
                case BOOLEAN:
                    return new o0_2(Boolean.valueOf(in.nextBoolean()));
                case NULL:
                    in.nextNull();
                    return NullNode.INSTANCE;
                default:
                    // Reached for a NAME, END_ARRAY, END_OBJECT or END_DOCUMENT token, where no
                    // value starts.
                    throw new IllegalArgumentException("Unexpected token " + in.peek());
            }
        } catch (android.util.MalformedJsonException e) {
            // Platform syntax errors, including those from nested calls, surface as d1_2 carrying
            // the same message.
            throw new d1_2(e.getMessage());
        }
    }
}
