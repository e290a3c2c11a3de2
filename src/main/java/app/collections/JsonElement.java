/*
 * Base for JSON values. It offers a checked cast to JsonObject and renders any element as text
 * through an ExportTarget writing into a StringWriter.
 */
package app.collections;

import app.core.ElementWriter;
import java.io.IOException;
import java.io.StringWriter;

public abstract class JsonElement {
    public final JsonObject getAsJsonObject() {
        if (this instanceof JsonObject) {
            return (JsonObject) this;
        }
        // The message embeds this element's own rendering from toString.
        throw new IllegalStateException("Not a JSON Object: " + toString());
    }

    @Override
    public final String toString() {
        try {
            StringWriter stringWriter = new StringWriter();
            ExportTarget jsonWriter = new ExportTarget(stringWriter);
            jsonWriter.indent = 1;
            ElementWriter.write(jsonWriter, this);
            return stringWriter.toString();
        } catch (IOException e) {
            // Converting IOException to AssertionError means callers never handle a checked
            // exception.
            throw new AssertionError(e);
        }
    }
}
