package app.collections;

import java.util.LinkedHashMap;

/**
 * Gson's JsonObject: named members, in insertion order.
 */
public final class JsonObject extends JsonElement {
    public final LinkedHashMap members = new LinkedHashMap();

    public final void add(String name, JsonElement value) {
        members.put(name, value);
    }
}
