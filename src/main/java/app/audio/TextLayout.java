/*
 * Immutable value for one laid-out title: its lines, font size, line spacing, ascent and descent,
 * style and centre point. The constructor stores each argument unchanged, so the lines list is the
 * same object the caller passed in.
 */
package app.audio;

import java.util.ArrayList;

/** A laid-out title: its words (Track list), font metrics and centre, cached by TitleRenderer. */
public final class TextLayout {
    public final ArrayList lines;
    public final double fontSize;
    public final double spacing;
    public final double ascent;
    public final double descent;
    public final TextStyle style;
    public final double centerX;
    public final double centerY;

    public TextLayout(ArrayList lines, double fontSize, double spacing, double ascent, double descent, TextStyle style,
                      double centerX, double centerY) {
        this.lines = lines;
        this.fontSize = fontSize;
        this.spacing = spacing;
        this.ascent = ascent;
        this.descent = descent;
        this.style = style;
        this.centerX = centerX;
        this.centerY = centerY;
    }
}
