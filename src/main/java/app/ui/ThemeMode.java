package app.ui;

/**
 * Theme choice with its display label.
 */
public enum ThemeMode {
    /**
     * The order of declaration fixes each constant's ordinal.
     */
    SYSTEM("System"), LIGHT("Light"), DARK("Dark");

    /**
     * This is the display text; the constant names do not depend on it.
     */
    public final String label;

    ThemeMode(String label) {
        this.label = label;
    }
}
