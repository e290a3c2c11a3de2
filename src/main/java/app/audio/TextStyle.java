/*
 * Holds immutable options for drawing styled text, and its constructor takes a bit mask that
 * blanks selected optional settings.
 */
package app.audio;

import android.graphics.Typeface;

public final class TextStyle {
    public final Typeface typeface;
    public final double textSize;
    public final int[] colors;
    public final boolean bold;
    public final double spacing, offset;
    public final int[] outline;
    public final double glow;
    public final boolean enabled;
    public final int[] shadowColors;

    // Each set bit in defaultsMask replaces the matching argument with its default
    public TextStyle(Typeface typeface, double textSize, int[] colors, boolean bold, double spacing, double offset, int[] outline, double glow, int[] shadowColors, int defaultsMask) {
        this.typeface = typeface;
        this.textSize = textSize;
        this.colors = colors;
        this.bold = bold;
        this.spacing = spacing;
        this.offset = (defaultsMask & 32) != 0 ? 0.0d : offset;
        this.outline = (defaultsMask & 64) != 0 ? null : outline;
        this.glow = (defaultsMask & 128) != 0 ? 0.0d : glow;
        // Only bits 32 to 512 are read. Bits 32, 64, 128 and 512 reset offset, outline, glow and
        // shadow colours to 0 or null, and bit 256 turns enabled off. The first five arguments are
        // always kept.
        this.enabled = (defaultsMask & 256) == 0;
        this.shadowColors = (defaultsMask & 512) != 0 ? null : shadowColors;
    }
}
