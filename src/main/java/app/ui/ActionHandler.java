/*
 * Export panel click callbacks as a Kotlin one-argument function: invoke receives the clicked
 * view, closes the owning panel and then starts an export. Kind 0 passes the stored settings
 * through unchanged, and any other kind builds a fresh settings object from them.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import app.audio.ExportSettings;
import app.audio.QualityLevel;
import app.audio.Resolution;

/**
 * Export start handlers: export with the chosen settings, or again at 720p
 * with the other settings kept.
 */
public final class ActionHandler implements Function1 {
    /**
     * 0 exports the stored settings as they are, and any other value builds new settings at R720.
     */
    public final int kind;
    public final ExportPanel owner;
    public final ExportSettings item;

    public ActionHandler(ExportPanel exportPanelBuilder,
                         ExportSettings exportSettings,
                         int n) {
        this.kind = n;
        this.owner = exportPanelBuilder;
        this.item = exportSettings;
    }

    @Override
    public final Object invoke(Object object) {
        int kind = this.kind;
        View view = (View) object;
        switch (kind) {
            case 0: {
                // Throws if the clicked view is null, so the panel is left untouched for a null
                // argument.
                Intrinsics.checkNotNullParameter(view, "it");
                ExportPanel owner = this.owner;
                owner.dismiss();
                // The stored settings object is passed itself, not a copy.
                owner.startExport(this.item);
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(view, "it");
                ExportPanel owner = this.owner;
                owner.dismiss();
                ExportSettings item = this.item;
                int fps = item.fps;
                QualityLevel quality = item.quality;
                boolean includeAudio = item.hasAlpha;
                Resolution resolution = Resolution.R720;
                // Builds the new settings from R720, the item's fps and quality, false as the
                // fourth argument and the item's hasAlpha as the fifth.
                owner.startExport(new ExportSettings(resolution, fps, quality, false, includeAudio));
                break;
            }
        }
        // Returns Unit because Kotlin's Function1 must return a value.
        return Unit.INSTANCE;
    }
}
