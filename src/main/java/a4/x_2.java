package a4;

import kotlin.Pair;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

/** kotlin.collections.MapsKt under its R8 name: a getValue, b mapCapacity, c mapOf/linkedMapOf. */
public final class x_2 {
    private x_2() {
    }

    /** getValue: the value for key, or NoSuchElementException when the map has none. */
    public static Object a(Object key, Map map) {
        Object value = map.get(key);
        if (value == null && !map.containsKey(key)) {
            throw new NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return value;
    }

    /** mapCapacity: a HashMap capacity that holds expectedSize entries without rehashing. */
    public static int b(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < 1 << 30) {
            return (int) ((expectedSize / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    /** The pairs in order as a map; a later pair with the same key wins. */
    public static LinkedHashMap c(Pair[] pairs) {
        LinkedHashMap map = new LinkedHashMap(b(pairs.length));
        for (Pair pair : pairs) {
            map.put(pair.getFirst(), pair.getSecond());
        }
        return map;
    }
}
