package family;

/**
 * FontResourcesParserCompat's font family entry: the font files of a font-family resource.
 */
public final class FontFamily {
    public final Object[] entries;

    public FontFamily(Object[] entries) {
        this.entries = entries;
    }
}
