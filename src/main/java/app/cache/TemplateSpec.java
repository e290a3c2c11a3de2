/*
 * Carries a saved template's settings: id, name, two parameter maps, two enabled flags each paired
 * with an amount, the saved music track, export settings and a mask mode. The type argument is
 * accepted by the constructor but not stored.
 */
package app.cache;

import kotlin.jvm.internal.Intrinsics;
import app.audio.ExportSettings;
import app.audio.MaskMode;

import java.util.HashMap;

public final class TemplateSpec {
    public final String id;
    public final String name;
    public final HashMap params;
    public final HashMap options;
    public final boolean enabled;
    public final double amount;
    public final boolean secondaryEnabled;
    public final double secondaryAmount;
    /** The user's own music track saved with the draft, or null. */
    public final SavedMusic templateLayout;
    public final ExportSettings exportSettings;
    public final MaskMode maskMode;

    public TemplateSpec(String id, String name, String		type, HashMap params,
					HashMap	options, boolean enabled, double amount,
					boolean			secondaryEnabled, double secondaryAmount, SavedMusic	templateLayout,
					ExportSettings	exportSettings, MaskMode	maskMode	) {
        // Only id is null-checked; every other argument, including both maps, is stored by
        // reference as given.
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.name = name;
        this.params = params;
        this.options = options;
        this.enabled = enabled;
        this.amount = amount;
        this.secondaryEnabled = secondaryEnabled;
        this.secondaryAmount = secondaryAmount;
        this.templateLayout = templateLayout;
        this.exportSettings = exportSettings;
        this.maskMode = maskMode;
    }

}
