/*
 * Supplies the app's theme palette and typefaces as static state. Each colour getter passes one
 * dark and one light ARGB value to pickColor, which picks between them from the two volatile theme
 * flags at call time, so a flag change shows up only in colours read afterwards. The five base
 * typefaces are built once during class initialisation. The role-named methods and fields further
 * down forward to those getters and fonts, so screens can use either set of names.
 */
package app.ui;

import android.graphics.Typeface;

import kotlin.jvm.internal.Intrinsics;

public abstract class AppColors {
    /**
     * Starts true, so isDarkTheme reports dark until a caller clears it; volatile so a write made
     * on one thread is seen by readers on others.
     */
    public static volatile boolean darkMode = true;
    /**
     * Forces the dark palette even when darkMode is false, because isDarkTheme ORs the two flags.
     */
    public static volatile boolean forceDarkMode;
    public static final Typeface regularFont;
    public static final Typeface mediumFont;
    public static final Typeface boldFont;
    public static final Typeface boldFallbackFont;
    public static final Typeface mediumFallbackFont;

    static {
        // Style 0 is Typeface.NORMAL and 1 is Typeface.BOLD; the check throws if create returns
        // null, which would fail class initialisation.
        Typeface create = Typeface.create("sans-serif", 0);
        Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        regularFont = create;
        Typeface create2 = Typeface.create("sans-serif-medium", 0);
        Intrinsics.checkNotNullExpressionValue(create2, "create(...)");
        mediumFont = create2;
        Typeface create3 = Typeface.create("sans-serif", 1);
        Intrinsics.checkNotNullExpressionValue(create3, "create(...)");
        boldFont = create3;
        // Built by the same call as boldFont but kept in its own field, which the role aliases
        // further down read.
        Typeface create4 = Typeface.create("sans-serif", 1);
        Intrinsics.checkNotNullExpressionValue(create4, "create(...)");
        boldFallbackFont = create4;
        Typeface create5 = Typeface.create("sans-serif-medium", 0);
        Intrinsics.checkNotNullExpressionValue(create5, "create(...)");
        mediumFallbackFont = create5;
    }

    public static int colorError() {
        return pickColor(4294956554L, 4287259904L);
    }

    public static int colorSuccess() {
        return pickColor(4279045906L, 4294243831L);
    }

    public static int colorWarning() {
        return pickColor(4294925135L, 4292032299L);
    }

    public static boolean isDarkTheme() {
        return darkMode || forceDarkMode;
    }

    public static int colorDivider() {
        return pickColor(352321535L, 385875968L);
    }

    public static int colorOnSurface() {
        return pickColor(654311423L, 687865856L);
    }

    public static int colorWhite() {
        return pickColor(4279704096L, 4294967295L);
    }

    public static int colorAccent() {
        return pickColor(4280230699L, 4293717745L);
    }

    public static int colorSurface() {
        return pickColor(4280954681L, 4292994281L);
    }

    public static int colorTextSecondary() {
        return pickColor(4294243311L, 4279374615L);
    }

    public static int colorIconGray() {
        return pickColor(4289308834L, 4284112486L);
    }

    public static int colorTextPrimary() {
        return pickColor(4285492841L, 4287402137L);
    }

    /**
     * The long is narrowed to int, which keeps the low 32 bits as the packed ARGB colour; for
     * example 4294967295L becomes -1. The choice is made on every call, so anything painted
     * earlier keeps its old colour until it reads again.
     */
    public static int pickColor(long darkColor, long lightColor) {
        return (int) (isDarkTheme() ? darkColor : lightColor);
    }

    // Role names the screens use for the same colours and fonts: the getters above are named
    // after an older palette, so e.g. colorTextSecondary is the primary text colour.
    public static final Typeface displayFont = boldFallbackFont;
    /**
     * These aliases copy fields assigned in the static block above. Static initialisers run in
     * source order, so moving these declarations above that block would copy null.
     */
    public static final Typeface titleFont = boldFallbackFont;
    public static final Typeface labelFont = boldFallbackFont;
    public static final Typeface chipFont = boldFallbackFont;
    public static final Typeface numberFont = mediumFallbackFont;

    /**
     * Same as pickColor, for callers that pass their own dark and light pair.
     */
    public static int themedColor(long darkColor, long lightColor) {
        return pickColor(darkColor, lightColor);
    }

    public static boolean isDark() {
        return isDarkTheme();
    }

    public static int textPrimary() {
        return colorTextSecondary();
    }

    public static int textSecondary() {
        return colorIconGray();
    }

    /**
     * Several roles share one palette getter; iconTint, textSecondary and colorMuted all return
     * colorIconGray, so editing that getter changes all three.
     */
    public static int iconTint() {
        return colorIconGray();
    }

    public static int colorMuted() {
        return colorIconGray();
    }

    /** The brand yellow. */
    public static int accent() {
        return colorError();
    }

    public static int cardBg() {
        return colorWhite();
    }

    public static int borderColor() {
        return colorDivider();
    }

    public static int chipStroke() {
        return colorDivider();
    }

    public static int outlineColor() {
        return colorOnSurface();
    }

    public static int colorOutline() {
        return colorOnSurface();
    }

    public static int chipBg() {
        // Chip, badge, secondary button and light-surface roles all resolve to colorAccent.
        return colorAccent();
    }

    public static int chipFill() {
        return colorAccent();
    }

    public static int secondaryButtonBg() {
        return colorAccent();
    }

    public static int colorSurfaceLight() {
        return colorAccent();
    }

    public static int badgeFill() {
        return colorAccent();
    }

    /** The danger red. */
    public static int accentColor() {
        return colorWarning();
    }

    public static int colorAlert() {
        return colorWarning();
    }

    /** The danger fill is dark enough for white text in both themes. */
    public static boolean accentIsLight() {
        // Constant, and ignores both theme flags.
        return false;
    }
}
