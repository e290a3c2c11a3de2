/*
 * Base for building Typefaces: subclasses create them from font infos or font families. This class
 * loads a raw font resource through a temporary cache file and picks the closest font for a
 * requested style.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import family.FontFamily;
import fonts.FontInfo;
import functions.Scratch;

public abstract class TypefaceCompatBase {

    public TypefaceCompatBase() {
        new ConcurrentHashMap<>();
    }

    public Typeface createFromResourcesFontFile(Context context, Resources resources, int index, String path, int i) {
        File tempFile = FontFileUtil.createTempFontFile(context);
        if (tempFile == null)
            return null;
        try {
            // A failed copy or a RuntimeException during creation gives null.
            return !FontFileUtil.copyResourceToFile(tempFile, resources, index) ? null : Typeface.createFromFile(tempFile.getPath());
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The temp file is deleted on every path, whether creation succeeded, returned null or
            // threw.
            tempFile.delete();
        }
    }

    public abstract Typeface createFromFontInfo(Context context, FontInfo[] fontInfoArr, int i);

    public abstract Typeface createFromFontFamily(Context context, FontFamily FontFamily, Resources resources, int i);

    public FontInfo findBestFont(int i, FontInfo[] fontInfoArr) {
        int i2;
        new Scratch(6);
        // Bit 0 of the style selects weight 700 over 400, and bit 1 requests italic.
        if ((i & 1) == 0) {
            i2 = 400;
        } else {
            i2 = 700;
        }
        boolean z = (i & 2) != 0;
        FontInfo bestFont = null;
        int currentResult = Integer.MAX_VALUE;
        for (FontInfo font : fontInfoArr) {
            int addition;
            int weightDiff = Math.abs(font.weight - i2);
            int slantDiff = 0;
            if (font.italic != z) {
                slantDiff = 1;
            }

            // Weight distance counts double and a slant mismatch adds 1; e.g. for bold upright, a
            // 400 italic font scores 601 and a 600 upright font 200.
            addition = (weightDiff * 2) + slantDiff;
            // The strict comparison keeps the first of equally scored fonts; an empty array
            // returns null.
            if (bestFont == null || currentResult > addition) {
                currentResult = addition;
                bestFont = font;
            }
        }
        return bestFont;
    }
}
