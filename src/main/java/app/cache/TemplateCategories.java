/*
 * Holds the fixed list of five categories and a JSON helper that treats a missing, null or empty
 * string value the same way.
 */
package app.cache;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public abstract class TemplateCategories {
    /** The string stored under key, or null when it is missing, null or empty. */
    public static final String optNonEmptyString(JSONObject j, String key) {
        // Example: {"a":""} and {"a":null} both give null for "a", while {"a":"x"} gives "x".
        if (j.has(key) && !j.isNull(key)) {
            String s = j.optString(key);
            Intrinsics.checkNotNull(s);
            if (s.length() > 0) {
                return s;
            }
            return null;
        }
        return null;
    }
    public static final List CATEGORIES;

    static {
        CATEGORIES = a4.l_2.j(new Category[]{new Category("all", "All"), new Category("comeback", "Comeback"), new Category("flex", "Flex"), new Category("vlog", "Mini-vlog"), new Category("random", "Random")});
    }
}
