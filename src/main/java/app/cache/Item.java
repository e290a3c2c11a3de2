package app.cache;

import java.util.List;

/**
 * One text layer of a template ("texts" in its JSON): the text, when it shows (start, length in
 * seconds), where (x, y as frame fractions, width the widest share of the frame), its style and
 * size, the in and out animations with their durations, the highlighted words, and whether it is
 * drawn behind the person.
 */
public final class Item {
    public final String id;
    public final String text;
    public final boolean editable;
    public final double start;
    public final double length;
    public final String fontKey;
    public final double x;
    public final double y;
    public final double fontScale;
    public final String effect;
    public final double inDuration;
    public final String outEffect;
    public final double outDuration;
    public final double width;
    public final boolean behindPerson;
    public final List words;
    public final int[] color;
    public final Double alphaMul;
    public final Integer seed;

    public Item(String id, String text, boolean editable, double start, double length, String fontKey, double x, double y,
                double fontScale, String effect, double inDuration, String outEffect, double outDuration, double width,
                boolean behindPerson, List words, int[] color, Double alphaMul, Integer seed) {
        this.id = id;
        this.text = text;
        this.editable = editable;
        this.start = start;
        this.length = length;
        this.fontKey = fontKey;
        this.x = x;
        this.y = y;
        this.fontScale = fontScale;
        this.effect = effect;
        this.inDuration = inDuration;
        this.outEffect = outEffect;
        this.outDuration = outDuration;
        this.width = width;
        this.behindPerson = behindPerson;
        this.words = words;
        this.color = color;
        this.alphaMul = alphaMul;
        this.seed = seed;
    }

    /** Shown from start (inclusive) to start + length (exclusive). */
    public final boolean isActiveAt(double t) {
        return t >= this.start && t < this.start + this.length;
    }
}
