/*
 * Walks a file tree lazily and depth-first, using a stack of nodes that each hand out their own
 * directory and child files. computeNext asks the top node for its next file: null pops that node,
 * a child directory gets a new node pushed on top, and anything else is emitted. A directory node
 * returning itself counts as anything else. The node type chosen in createNode decides whether a
 * directory comes before or after its contents.
 */
package app.files;

import com.google.android.gms.internal.mlkit_vision_mediapipe.d1_2;

import iteration.ComputingIterator;

import java.io.File;
import java.util.ArrayDeque;

public final class FileTreeIterator extends ComputingIterator {
    public final ArrayDeque stack;
    public final FileTreeWalk config;

    public FileTreeIterator(FileTreeWalk config) {
        this.config = config;
        this.stack = new ArrayDeque();

        Object root = config.source;

        File fileRoot = (File) root;

        if (fileRoot.isDirectory()) {
            this.stack.push(this.createNode(fileRoot));
        } else if (fileRoot.isFile()) {
            this.stack.push(new LeafFileNode(fileRoot));
        } else {
            // A root that is neither a directory nor a file, such as a missing path, yields
            // nothing.
            state = 2;
        }
    }

    @Override
    public final void computeNext() {
        File file = null;
        while (true) {
            ArrayDeque deque = this.stack;

            FileNode peek = (FileNode) deque.peek();

            if (peek == null) {
                break;
            }

            file = peek.nextFile();

            if (file == null) {
                deque.pop();
                continue;
            }

            if (file.equals(peek.file) || !file.isDirectory() || deque.size() >= Integer.MAX_VALUE) {
                break;
            }

            deque.push(this.createNode(file));
        }

        if (file != null) {
            nextValue = file;
            state = 1;
            return;
        }

        state = 2;
    }

    public final DirectoryNode createNode(File file) {

        // Ordinal 0 of the walk's extra value picks pre-order nodes and 1 picks post-order nodes;
        // any other ordinal throws.
        int i = ((RowClickListener) config.extra).ordinal();

        if (i != 0) {
            if (i != 1) {
                throw new d1_2();
            }
            return new PostOrderFileNode(file);
        }
        return new PreOrderFileNode(file);
    }
}
