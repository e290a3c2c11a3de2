/*
 * Iterable over either a file tree or a character sequence. The constructor used sets kind, and
 * each iterator() call builds a fresh FileTreeIterator or InputIterator from source and extra.
 */
package app.files;

import app.analysis.ComparatorOrFinder;

import java.io.File;
import java.util.Iterator;

import runtime.NullChecks;
import text.InputIterator;

public final class FileTreeWalk implements Iterable {

    public final Object source;
    public final Object extra;
    public final int kind;

    public FileTreeWalk(File root) {
        this.kind = 0;
        this.source = root;
        // File walks always carry BOTTOM_UP, which is the value createNode's ordinal check sees.
        this.extra = RowClickListener.BOTTOM_UP;
    }

    public FileTreeWalk(CharSequence input, ComparatorOrFinder pattern) {
        this.kind = 1;
        NullChecks.checkParameterNotNull(input, "input");
        this.source = input;
        this.extra = pattern;
    }

    @Override
    public final Iterator iterator() {
        switch (kind) {
            case 0:
                return new FileTreeIterator(this);
            default:
                return new InputIterator(this);
        }
    }
}
