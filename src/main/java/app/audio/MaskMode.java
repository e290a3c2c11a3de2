/*
 * Names the three mask modes: original, effects and mine.
 */
package app.audio;

public enum MaskMode {
    ORIGINAL,
    EFFECTS,
    MINE
}
