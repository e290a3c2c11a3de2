/*
 * Marks file nodes whose file is a directory, as createNode returns.
 */
package app.files;

import java.io.File;

public abstract class DirectoryNode extends FileNode {
    public DirectoryNode(File file) {
        super(file);
    }
}
