package app.export;

import kotlin.jvm.internal.Ref;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

import app.audio.ExportSettings;
import app.ui.ExportPanel;

/**
 * The export overlay's progress callback. VideoExporter reports through it on the main thread:
 * onProgress as frames are encoded (percent, bar and time left), the stage text through statusRef
 * and statusView (DispatchTask kind 9), and showError when the render fails.
 */
public final class ExportCallback {
    /** A Ref.ObjectRef holding the current stage text, so the time-left suffix can be re-added to it. */
    public final Object statusRef;
    public final Object statusView;
    public final TextView pctView;
    public final ProgressBar bar;
    public final Object panel;
    public final Object settings;

    public ExportCallback(Ref.ObjectRef statusRef, TextView statusView, TextView pctView, ProgressBar bar, ExportPanel panel, ExportSettings settings) {
        this.statusRef = statusRef;
        this.statusView = statusView;
        this.pctView = pctView;
        this.bar = bar;
        this.panel = panel;
        this.settings = settings;
    }

    /**
     * frame is the number of frames encoded so far, startFrame the count when timing began,
     * elapsedSeconds the time since then and framesPerSecond the encoding rate. The total is the
     * template's length at the export frame rate.
     */
    public final void onProgress(int startFrame, int frame, double elapsedSeconds, double framesPerSecond) {
        ExportPanel exportPanel = (ExportPanel) panel;
        int fps = ((ExportSettings) settings).fps;
        int total = Math.max(1, (int) Math.round(exportPanel.project.duration * fps));
        double fraction = Math.max(0.0, Math.min(1.0, frame / (double) total));
        // The bar's maximum is 1000, ten steps per percent shown.
        bar.setProgress((int) Math.round(fraction * 1000));
        pctView.setText(((int) Math.floor(fraction * 100)) + "%");
        Object base = ((Ref.ObjectRef) statusRef).element;
        String stage = base instanceof String ? (String) base : "";
        if (stage.isEmpty() || framesPerSecond <= 0.0 || frame >= total) {
            return;
        }
        long secondsLeft = Math.round((total - frame) / framesPerSecond);
        String left = secondsLeft >= 60
                ? String.format(Locale.US, "about %d min left", (secondsLeft + 30) / 60)
                : String.format(Locale.US, "about %d s left", Math.max(1, secondsLeft));
        ((TextView) statusView).setText(stage + " · " + left);
    }

    /** The render failed: the export is over, and the overlay shows the error card. */
    public final void showError(String message, String detail) {
        ExportPanel exportPanel = (ExportPanel) panel;
        exportPanel.exporting = false;
        exportPanel.exporter = null;
        exportPanel.activity.setKeepScreenOn(false);
        exportPanel.showError(message, detail, (ExportSettings) settings);
    }

    /** The export ended without a file ("cancelled"): the overlay closes and the editor's preview runs again. */
    public final void onResult(String status, String path) {
        ExportPanel exportPanel = (ExportPanel) panel;
        exportPanel.exporting = false;
        exportPanel.exporter = null;
        exportPanel.activity.setKeepScreenOn(false);
        exportPanel.dismiss();
    }
}
