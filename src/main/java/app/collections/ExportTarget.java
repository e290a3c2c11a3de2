package app.collections;

import java.io.Writer;

/**
 * Gson's JsonWriter, writing through the platform's android.util.JsonWriter. indent is the
 * strictness: 1 writes leniently.
 */
public final class ExportTarget {
    public final android.util.JsonWriter out;
    public int indent;

    public ExportTarget(Writer writer) {
        this.out = new android.util.JsonWriter(writer);
    }
}
