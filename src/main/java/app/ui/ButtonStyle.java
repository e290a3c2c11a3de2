/*
 * Enumerates four button looks; the template retry row uses GHOST.
 */
package app.ui;

public enum ButtonStyle {
    ACCENT,
    NORMAL,
    GHOST,
    DANGER
}
