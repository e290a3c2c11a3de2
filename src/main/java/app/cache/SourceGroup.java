/*
 * Immutable holder of an id, a label and a set of items; the third and fourth constructor strings
 * are not stored.
 */
package app.cache;

import java.util.Set;

public final class SourceGroup {
    public final String id;
    public final String label;
    public final Set items;

    public SourceGroup(String str, String str2, String str3, String str4, Set set) {
        this.id = str;
        this.label = str2;
        this.items = set;
    }
}
