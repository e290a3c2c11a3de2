/*
 * Export presets with display labels; CodecStateUpdater applies all but CUSTOM through
 * ExportPanel.applyPreset.
 */
package app.ui;

public enum ExportPreset {
    INSTAGRAM("Instagram"),
    SMALL("Small file"),
    MAX("Max quality"),
    CUSTOM("Custom settings");
    
    public final String label;

    private ExportPreset(String str) {
        this.label = str;
    }
}
