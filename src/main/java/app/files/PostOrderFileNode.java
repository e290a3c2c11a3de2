/*
 * Lists the directory on the first nextFile call and returns each entry in listFiles order, then
 * the directory itself, then null. Descending into child directories is left to FileTreeIterator.
 */
package app.files;

import java.io.File;

import runtime.NullChecks;

/** Yields the directory's children first and the directory itself last. */
public final class PostOrderFileNode extends DirectoryNode {
    public int index;
    public boolean listFailed;
    public boolean rootVisited;
    public File[] children;

    public PostOrderFileNode(File file) {
        super(file);
    }

    @Override
    public final File nextFile() {
        if (listFailed) {
            // skip if listFiles failed
        } else if (children == null) {
            children = file.listFiles();
            // Setting the flag stops later calls from listing again, so only the directory itself
            // is returned.
            if (children == null) {
                // Couldn't list the directory
                listFailed = true;
            }
        }

        File[] childFiles = children;

        if (childFiles != null && index < childFiles.length) {
            NullChecks.checkNotNull(childFiles);
            File next = childFiles[index];
            index += 1;
            return next;
        }

        // This is reached once the entries are used up or listing failed. With two entries, the
        // third call returns the directory and the fourth returns null.
        if (!rootVisited) {
            rootVisited = true;
            return file;
        }

        return null;
    }
}
