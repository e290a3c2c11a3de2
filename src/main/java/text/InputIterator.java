package text;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import app.files.FileTreeWalk;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.ranges.IntRange;

/**
 * The pieces of a text between its delimiters, as index ranges (Kotlin's split into ranges): the
 * walk's source is the text and its extra the finder, called as d(text, start) and answering the
 * earliest delimiter at or after start as a Pair (index, delimiter), or null.
 */
public final class InputIterator implements Iterator<IntRange> {
    private final CharSequence input;
    private final Function2 finder;
    private int start;
    private boolean done;

    public InputIterator(FileTreeWalk walk) {
        this.input = (CharSequence) walk.source;
        this.finder = (Function2) walk.extra;
    }

    @Override
    public boolean hasNext() {
        return !this.done;
    }

    @Override
    public IntRange next() {
        if (this.done) {
            throw new NoSuchElementException();
        }
        Object found = this.start <= this.input.length() ? this.finder.invoke(this.input, Integer.valueOf(this.start)) : null;
        if (found == null) {
            this.done = true;
            return new IntRange(this.start, this.input.length() - 1);
        }
        Pair match = (Pair) found;
        int index = ((Integer) match.getFirst()).intValue();
        int length = ((String) match.getSecond()).length();
        IntRange piece = new IntRange(this.start, index - 1);
        // An empty delimiter still moves on by one, so the walk always ends.
        this.start = index + Math.max(length, 1);
        if (this.start > this.input.length()) {
            this.done = true;
        }
        return piece;
    }
}
