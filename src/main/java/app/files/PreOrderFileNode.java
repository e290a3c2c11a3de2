/*
 * Returns the directory on the first call and lists it on the second. Entries then follow in
 * listFiles order, and null once they run out.
 */
package app.files;

import java.io.File;

import runtime.NullChecks;

/** Yields the directory itself first, then its children. */
public final class PreOrderFileNode extends DirectoryNode {

    public int index;
    public boolean rootVisited;
    public File[] children;

    public PreOrderFileNode(File file) {
        super(file);
    }

    @Override
    public final File nextFile() {
        if (!rootVisited) {
            rootVisited = true;
            return this.file;
        }

        if (this.children != null && index >= this.children.length) {
            return null;
        }

        if (this.children == null) {
            this.children = this.file.listFiles();
            // An unreadable or empty directory ends the node right after the directory itself.
            if (this.children == null || this.children.length == 0) {
                return null;
            }
        }

        File[] files = this.children;
        NullChecks.checkNotNull(files);
        return files[index++];
    }
}
