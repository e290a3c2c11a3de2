/*
 * Node for a plain-file root: nextFile returns the file once and then null, so the iterator pops
 * it.
 */
package app.files;

import java.io.File;

public final class LeafFileNode extends FileNode {
    public boolean visited;

    public LeafFileNode(File file) {
        super(file);
    }

    @Override
    public final File nextFile() {
        if (visited) {
            return null;
        } else {
            visited = true;
            return file;
        }
    }
}
