/*
 * A FileFilter that accepts only entries whose name ends with the case-sensitive suffix ".json",
 * including directories named that way.
 */
package app.cache;


import kotlin.jvm.internal.Intrinsics;
import java.io.File;
import java.io.FileFilter;

public final class JsonFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        return name.endsWith(".json");
    }
}
