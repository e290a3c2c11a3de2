/*
 * Writes a tree of JsonObject nodes, recursing into each member's value, and flushes once at the
 * end. A null element becomes JSON null, and any other element kind is rejected with
 * IllegalArgumentException.
 */
package app.core;

import app.collections.ExportTarget;
import app.collections.JsonElement;
import app.collections.JsonObject;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Gson's JSON_ELEMENT type adapter, writing side: writes an element tree as JSON.
 */
public abstract class ElementWriter {
    public static void write(ExportTarget target, JsonElement element) throws IOException {
        // Leniency follows the target's indent field: only the value 1 turns it on.
        target.out.setLenient(target.indent == 1);
        writeElement(target.out, element);
        target.out.flush();
    }

    private static void writeElement(android.util.JsonWriter out, JsonElement element) throws IOException {
        if (element == null) {
            out.nullValue();
            return;
        }
        if (!(element instanceof JsonObject)) {
            throw new IllegalArgumentException("Couldn't write " + element.getClass());
        }
        out.beginObject();
        Iterator it = ((JsonObject) element).members.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry member = (Map.Entry) it.next();
            // Members are written in the order the members map iterates them.
            out.name((String) member.getKey());
            writeElement(out, (JsonElement) member.getValue());
        }
        out.endObject();
    }
}
