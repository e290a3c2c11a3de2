/*
 * Immutable record of a clip's path, name, MIME-type string and tag set; Defaults.findLabel reads
 * its path and mimeType.
 */
package app.cache;

import java.util.Set;

public final class ClipEntry {
    public final String path;
    public final String name;
    public final String mimeType;
    public final Set tags;

    public ClipEntry(String str, String str2, String str3, Set set) {
        this.path = str;
        this.name = str2;
        this.mimeType = str3;
        this.tags = set;
    }
}
