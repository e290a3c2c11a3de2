/*
 * A short text tag with an optional source. The one-argument constructor allows at most 23
 * characters, throws IllegalArgumentException beyond that and leaves source null; the
 * three-argument one applies no limit and sets source.
 */
package app.cache;

public final class TextTag {
    public final String text;
    public final String source;

    public TextTag(String text) {
        boolean fits;
        if (text.length() <= 23) {
            fits = true;
        } else {
            fits = false;
        }

        if (!fits) {
            throw new IllegalArgumentException(String.format("tag \"%s\" is longer than the %d character maximum", new Object[]{text, 23}));
        } else {
            this.text = text;
            this.source = null;
        }
    }

    public TextTag(String text, String sourceNow, String source) {
        this.text = text;
        this.source = source;
    }
}
