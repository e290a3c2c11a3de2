/*
 * Builds a ColorStateList from a parser positioned on a color XML resource, resolving theme
 * attributes against theme; malformed XML reaches the caller as XmlPullParserException or
 * IOException.
 */
package app.res;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import java.io.IOException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Inflates a ColorStateList from its XML resource.
 */
public abstract class ColorStateListParser {
    public static ColorStateList parse(Resources resources, XmlResourceParser parser, Resources.Theme theme) throws XmlPullParserException, IOException {
        return ColorStateList.createFromXml(resources, parser, theme);
    }
}
