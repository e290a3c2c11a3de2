/*
 * Stack entry for the tree walk; nextFile returns null once exhausted.
 */
package app.files;

import java.io.File;

public abstract class FileNode {
    public final File file;

    public FileNode(File file) {
        this.file = file;
    }

    public abstract File nextFile();
}
