package functions;

import fonts.FontInfo;

/**
 * TypefaceCompatBase's StyleExtractor (R8 merged; kind 6 is the one for FontInfo): reads a font's
 * weight and slant.
 */
public final class Scratch {
    public final int kind;

    public Scratch(int kind) {
        this.kind = kind;
    }

    public final int getWeight(Object font) {
        return ((FontInfo) font).weight;
    }

    public final boolean isItalic(Object font) {
        return ((FontInfo) font).italic;
    }
}
