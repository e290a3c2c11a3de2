/*
 * Asks Resources.getColorStateList for id, resolving theme attributes against theme; an unknown id
 * throws Resources.NotFoundException.
 */
package app.res;

import android.content.res.ColorStateList;
import android.content.res.Resources;

/**
 * Leaves the ColorStateList to the framework.
 */
public abstract class ColorStateListFallback {
    public static ColorStateList loadFallback(Resources resources, int id, Resources.Theme theme) {
        return resources.getColorStateList(id, theme);
    }
}
