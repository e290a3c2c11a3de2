/*
 * Trims app-private exports and then clears the cached exports tree. clearOldExports creates the
 * files-side exports folder if needed, orders its entries with SortOrderComparator(1), and deletes
 * them by position and age. It walks the cache folder only when that listing succeeded.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import java.io.File;
import java.util.Iterator;

import iteration.ComputingIterator;
import app.util.MathUtil;
import app.files.FileTreeIterator;
import app.files.FileTreeWalk;
import app.audio.SortOrderComparator;

public abstract class ExportCleaner {
    public static void clearOldExports(Context ctx, int maxKept) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        File dir = new File(ctx.getFilesDir(), "exports");
        dir.mkdirs();
        File[] resolvedFiles = dir.listFiles();
        if (resolvedFiles != null) {
            Iterator iterator = a4.k_2.G(a4.i_2.b(resolvedFiles), new SortOrderComparator(1)).iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    MathUtil.throwIndexOverflow();
                    throw null;
                }
                // Example: with maxKept 3 and five entries, positions 3 and 4 are deleted
                // regardless of age, and positions 0 to 2 go only if older than 86,400,000 ms. A
                // maxKept of 0 or less deletes every entry.
                File file = (File) next;
                // Removes files past the first maxKept in sort order, or older than a day.
                if (index >= maxKept || System.currentTimeMillis() - file.lastModified() > 86400000L) {
                    file.delete();
                }
                index = nextIndex;
            }

            // Deletes the cached exports tree, tracking whether every entry went away.
            FileTreeWalk fileTreeWalk = new FileTreeWalk(new File(ctx.getCacheDir(), "exports"));
            ComputingIterator treeIterator = new FileTreeIterator(fileTreeWalk);
            // allDeleted drops to 0 at the first entry still present after delete and stays 0 from
            // then on.
            int allDeleted = 1;
            while (treeIterator.hasNext()) {
                File cached = (File) treeIterator.next();
                if ((cached.delete() || !cached.exists()) && allDeleted != 0) {
                    continue;
                }
                allDeleted = 0;
            }
        }
    }
}
