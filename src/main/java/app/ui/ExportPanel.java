/*
 * Builds the export sheet's preset rows and chip pickers, turns each preset into concrete
 * ExportSettings using a map of probed codec capabilities, and runs the render behind a
 * full-screen progress overlay. The static helpers share the picker state through Kotlin Ref
 * holders passed in by the caller: applyPreset writes a preset's settings into those refs and the
 * chip selectors, then refreshRows redraws the bitrate labels, the disabled resolutions and each
 * row's radio, spec and size. startExport pauses the host's GlPlayer, waits for its GL release,
 * shows the overlay, checks free space and starts a render thread. showError swaps the overlay
 * content for an error card, saveVideo hands the temp file to the worker thread, and dismiss
 * removes the overlay and lets the player render again.
 */
package app.ui;

import kotlin.jvm.internal.Ref;
import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.audio.ExportSettings;
import app.audio.ExportTask;
import app.audio.VideoInfo;
import app.audio.GlPlayer;
import app.audio.QualityLevel;
import app.audio.ReleaseTask;
import app.audio.Resolution;
import app.audio.VideoExporter;
import app.auth.ReelActionLambda;
import app.cache.EffectTemplate;
import app.core.ExportCleaner;
import app.core.LayoutFactoryKt;
import app.core.MathUtils;
import app.export.ExportCallback;
import app.util.MathUtil;

/** Export sheet for TemplateEditor — the resolution / fps / quality picker + render overlay. */
public final class ExportPanel {
    /**
     * Scrim created by startExport; null while no export overlay is showing, and showError returns
     * early in that case.
     */
    public FrameLayout overlay;
    /**
     * Exporter of the most recent render; startExport replaces it each time.
     */
    public VideoExporter exporter;
    /**
     * Guard that makes startExport return at once while set; the only place shown that clears it
     * is the low-storage path in startExport.
     */
    public boolean exporting;
    /**
     * Cleared at each export start; saveVideo does nothing while it is null, and dismiss deletes
     * its file only once savedUri is set.
     */
    public VideoInfo tempFile;
    /**
     * Null until a save succeeds; after that saveVideo passes this Uri to its callback instead of
     * saving again.
     */
    public Uri savedUri;
    public VideoTextureView sheet;
    public final TemplateEditor host;
    public final MainActivity activity;
    public final MainActivity context;
    public final EffectTemplate project;
    public final SharedPreferences prefs;
    /**
     * A single thread, so saves queued by saveVideo run one at a time and off the UI thread.
     */
    public final ExecutorService worker;

    /**
     * activity and context hold the same MainActivity, and the project is the host's template.
     */
    public ExportPanel(TemplateEditor host) {
        this.host = host;
        activity = host.activity;
        context = activity;
        project = host.template;
        prefs = context.getSharedPreferences("alpha", Context.MODE_PRIVATE);
        worker = Executors.newSingleThreadExecutor();
    }

    /** Selects a preset, pushes its settings into the custom pickers and refreshes every row. */
    public static final void applyPreset(int srcFps, ImageView arrow, LinearLayout customPanel,
            LinkedHashMap<ExportPreset, LinearLayout> rows, ExportPreset preset, ExportPanel panel,
            Ref.BooleanRef hevc, Ref.IntRef fps, Ref.ObjectRef selected, Ref.ObjectRef supported, Ref.ObjectRef resolution, Ref.ObjectRef quality,
            Ref.ObjectRef resSeg, Ref.ObjectRef fpsSeg, Ref.ObjectRef qSeg, Ref.ObjectRef codecSeg) {
        // The selection is recorded first so that refreshRows marks this preset's row even when no
        // settings are resolved.
        selected.element = preset;
        // Returns null only for ordinal 3, so for that preset the pickers keep their current
        // values and the custom panel is left as it is.
        ExportSettings st = chooseSettings(srcFps, supported, preset);
        if (st != null) {
            resolution.element = st.resolution;
            fps.element = st.fps;
            quality.element = st.quality;
            // The st.hasAudio flag is what drives the HEVC ref and the codec chip.
            hevc.element = st.hasAudio;
            ((ChipSelector) resSeg.element).setValue(resolution.element);
            ((ChipSelector) fpsSeg.element).setValue(fps.element);
            ((ChipSelector) qSeg.element).setValue(quality.element);
            ((ChipSelector) codecSeg.element).setValue(hevc.element);
            // A fixed preset now defines every setting, so the custom pickers are collapsed.
            setExpanded(customPanel, arrow, false);
        }
        // Runs in both branches, so a preset that resolves to null still gets its row redrawn from
        // the current picker values.
        refreshRows(qSeg, resolution, fps, hevc, resSeg, supported, rows, selected, panel, srcFps, quality);
    }

    /** A titled block holding one chip selector. */
    public static final LinearLayout segmentRow(ExportPanel panel, String title, ChipSelector selector) {
        MainActivity ctx = panel.context;
        // Title header on top and the selector below it, spaced 8 dp apart.
        LinearLayout col = LayoutFactoryKt.createVerticalLayoutDefaults(ctx, LayoutFactoryKt.dp(ctx, 8), 1);
        ViewGroup header = LayoutFactoryKt.createHorizontalLayoutDefaults(ctx, 0, 3);
        header.addView(LayoutFactoryKt.createStyledTextViewDefaults(ctx, title, 14.0F, AppColors.colorIconGray(),
                AppColors.mediumFont, 0, 48), LayoutFactoryKt.linearLayoutParams(0, -2, 0, 0, 0, 0, 248));
        col.addView(header);
        col.addView(selector);
        return col;
    }

    // An empty map means the codec capabilities were not probed yet: nothing is greyed out.
    public static final boolean isAvailable(Ref.ObjectRef supported, Resolution r, boolean wantHevc) {
        // The map is keyed by a Kotlin Pair of resolution and HEVC flag, and any non-null value
        // counts as supported. For example, once the map holds only (R1080, false), R720 and every
        // HEVC pairing report false.
        if (!((Map) supported.element).isEmpty()) {
            Map map = (Map) supported.element;
            if (map.get(new kotlin.Pair(r, wantHevc)) == null) {
                return false;
            }
        }
        return true;
    }

    /** Builds one radio-style preset row; the Custom row also carries the disclosure arrow. */
    public static final LinearLayout presetRow(int srcFps, ImageView arrow, LinearLayout customPanel,
            LinkedHashMap<ExportPreset, LinearLayout> rows, ExportPreset preset, ExportPanel panel,
            Ref.BooleanRef hevc, Ref.IntRef fps, Ref.ObjectRef selected, Ref.ObjectRef qSeg, Ref.ObjectRef resolution, Ref.ObjectRef resSeg,
            Ref.ObjectRef supported, Ref.ObjectRef quality, Ref.ObjectRef fpsSeg, Ref.ObjectRef codecSeg) {
        // The child views are tagged "radio", "ring", "dot", "spec" and "size" so refreshRows can
        // find them later; spec and size start empty and are filled there.
        MainActivity ctx = panel.context;
        LinearLayout row = LayoutFactoryKt.createHorizontalLayoutDefaults(ctx, LayoutFactoryKt.dp(ctx, 14), 2);
        row.setMinimumHeight(LayoutFactoryKt.dp(ctx, 56));
        float padH = 12;
        float padV = 8;
        row.setPadding(LayoutFactoryKt.dpFloat(ctx, padH), LayoutFactoryKt.dpFloat(ctx, padV),
                LayoutFactoryKt.dpFloat(ctx, padH), LayoutFactoryKt.dpFloat(ctx, padV));
        // A 22 dp ring with a 12 dp dot centred inside a 24 dp frame; the dot reuses the 12 dp
        // horizontal padding value for its size.
        FrameLayout radio = new FrameLayout(ctx);
        View ring = new View(ctx);
        ring.setTag("ring");
        float ringSize = 22;
        radio.addView(ring, LayoutFactoryKt.frameLayoutParams(LayoutFactoryKt.dpFloat(ctx, ringSize),
                LayoutFactoryKt.dpFloat(ctx, ringSize), Gravity.CENTER, 0, 0, 0, 0, 120));
        View dot = new View(ctx);
        dot.setTag("dot");
        dot.setBackground(LayoutFactoryKt.roundedRect(0xFFFFD60A, LayoutFactoryKt.dpFloat(ctx, 6), 0, 0));
        radio.addView(dot, LayoutFactoryKt.frameLayoutParams(LayoutFactoryKt.dpFloat(ctx, padH),
                LayoutFactoryKt.dpFloat(ctx, padH), Gravity.CENTER, 0, 0, 0, 0, 120));
        radio.setTag("radio");
        float radioSize = 24;
        row.addView(radio, LayoutFactoryKt.linearLayoutParams(LayoutFactoryKt.dpFloat(ctx, radioSize),
                LayoutFactoryKt.dpFloat(ctx, radioSize), 0, 0, 0, 0, 252));
        float gap = 2;
        ViewGroup textCol = LayoutFactoryKt.createVerticalLayoutDefaults(ctx, LayoutFactoryKt.dpFloat(ctx, gap), 1);
        ViewGroup titleLine = LayoutFactoryKt.createHorizontalLayoutDefaults(ctx, LayoutFactoryKt.dpFloat(ctx, padV), 2);
        titleLine.addView(LayoutFactoryKt.createStyledTextViewDefaults(ctx, preset.label, 16.0F,
                AppColors.colorTextSecondary(), AppColors.mediumFont, 1, 32));
        // Only the Instagram row gets the yellow pill badge.
        if (preset == ExportPreset.INSTAGRAM) {
            TextView badge = LayoutFactoryKt.createStyledTextViewDefaults(ctx, "Recommended", 11.0F, 0xFF161300,
                    AppColors.labelFont, 0, 48);
            float badgePad = 7;
            badge.setPadding(LayoutFactoryKt.dpFloat(ctx, badgePad), LayoutFactoryKt.dpFloat(ctx, gap),
                    LayoutFactoryKt.dpFloat(ctx, badgePad), LayoutFactoryKt.dpFloat(ctx, gap));
            badge.setBackground(LayoutFactoryKt.roundedRect(0xFFFFD60A, LayoutFactoryKt.dpFloat(ctx, 99), 0, 0));
            titleLine.addView(badge);
        }
        textCol.addView(titleLine);
        Typeface font = AppColors.mediumFallbackFont;
        View spec = LayoutFactoryKt.createStyledTextViewDefaults(ctx, "", 13.0F, AppColors.colorIconGray(), font, 1, 32);
        spec.setTag("spec");
        textCol.addView(spec);
        row.addView(textCol, LayoutFactoryKt.linearLayoutParams(0, -2, 0, 0, 0, 0, 248));
        TextView size = LayoutFactoryKt.createStyledTextViewDefaults(ctx, "", 15.0F, AppColors.colorTextSecondary(),
                font, 0, 48);
        size.setTag("size");
        size.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        row.addView(size);
        // The disclosure arrow is one shared ImageView, so it is added to the CUSTOM row and no
        // other.
        if (preset == ExportPreset.CUSTOM) {
            row.addView(arrow);
        }
        row.setClickable(true);
        // The listener receives every shared ref so a tap can reapply the preset and redraw all
        // rows.
        row.setOnClickListener(new ToggleClickListener2(row, preset, customPanel, selected, arrow, qSeg, resolution,
                fps, hevc, resSeg, supported, rows, panel, srcFps, quality, fpsSeg, codecSeg));
        return row;
    }

    public static final void setExpanded(LinearLayout panel, ImageView arrow, boolean open) {
        // GONE removes the custom panel from the layout, not just from view.
        panel.setVisibility(open ? View.VISIBLE : View.GONE);
        // The arrow turns to 90 degrees when open and back to 0 when closed, over 160 ms.
        arrow.animate().rotation(open ? 90f : 0f).setDuration(160L).start();
    }

    /** Settings a preset resolves to on this device; null for Custom. */
    public static final ExportSettings chooseSettings(int srcFps, Ref.ObjectRef supported, ExportPreset preset) {
        Resolution r1080 = Resolution.R1080;
        Resolution r720 = Resolution.R720;
        // Presets are matched by ordinal. Ordinal 0 uses 1080p unless the probed map lacks
        // non-HEVC 1080p, in which case it drops to 720p. Ordinal 1 is a fixed 720p at LOW
        // quality, ordinal 2 looks for the best HEVC setup, and ordinal 3 yields null.
        switch (preset.ordinal()) {
            case 0:
                return new ExportSettings(!isAvailable(supported, r1080, false) ? r720 : r1080, srcFps,
                        QualityLevel.REC, false, false);
            case 1:
                return new ExportSettings(r720, srcFps, QualityLevel.LOW, false, false);
            case 2: {
                Resolution[] all = Resolution.values();
                // Highest resolution with a probed HEVC encoder.
                Resolution bestHevc = null;
                // Scans from the highest ordinal down, so the first hit is the largest resolution.
                for (int idx = all.length - 1; idx >= 0; idx--) {
                    // isAvailable treats an empty map as "everything supported", so the extra
                    // emptiness check keeps HEVC from being chosen before the codecs are probed.
                    if (isAvailable(supported, all[idx], true) && !((Map) supported.element).isEmpty()) {
                        bestHevc = all[idx];
                        break;
                    }
                }
                if (bestHevc != null) {
                    Resolution bestPlain = null;
                    for (int idx = all.length - 1; idx >= 0; idx--) {
                        if (isAvailable(supported, all[idx], false)) {
                            bestPlain = all[idx];
                            break;
                        }
                    }
                    // HEVC only when it reaches at least the best non-HEVC resolution.
                    if (bestHevc.ordinal() >= (bestPlain != null ? bestPlain : r720).ordinal()) {
                        return new ExportSettings(bestHevc, srcFps, QualityLevel.HIGH, true, false);
                    }
                }
                // Reached with an empty map as well; there every resolution passes, so the highest
                // one is picked, without HEVC.
                Resolution plain = null;
                for (int idx = all.length - 1; idx >= 0; idx--) {
                    if (isAvailable(supported, all[idx], false)) {
                        plain = all[idx];
                        break;
                    }
                }
                // R1080 is used only when the map is non-empty and holds no plain entry at all.
                return new ExportSettings(plain != null ? plain : r1080, srcFps, QualityLevel.HIGH, false, false);
            }
            case 3:
                return null;
            default:
                throw new com.google.android.gms.internal.mlkit_vision_mediapipe.d1_2();
        }
    }

    /**
     * Builds the short summary under a preset's title. Ordinal 0 shows resolution and fps, ordinal
     * 1 only the resolution, and ordinal 3 every setting. In that last case the quality label
     * comes from the picker ref, not from st.
     */
    public static final String specLine(Ref.ObjectRef quality, ExportPreset preset, ExportSettings st) {
        boolean hevc = st.hasAudio;
        int fps = st.fps;
        Resolution res = st.resolution;
        switch (preset.ordinal()) {
            case 0:
                return res.label + " · " + fps + " fps";
            case 1:
                return res.label;
            case 2:
                return androidx.emoji2.text.t_2.x(res.label, " · High", hevc ? " · HEVC" : "");
            case 3:
                // For example: "<label> · 60 fps · <quality label> · HEVC", where the last part
                // appears only when the flag is set.
                return res.label + " · " + fps + " fps · " + ((QualityLevel) quality.element).label + (hevc ? " · HEVC" : "");
            default:
                throw new com.google.android.gms.internal.mlkit_vision_mediapipe.d1_2();
        }
    }

    /** Updates the bitrate labels, the unavailable resolutions and every preset row's state. */
    public static final void refreshRows(Ref.ObjectRef qSeg, Ref.ObjectRef resolution, Ref.IntRef fps, Ref.BooleanRef hevc, Ref.ObjectRef resSeg,
            Ref.ObjectRef supported, LinkedHashMap<ExportPreset, LinearLayout> rows, Ref.ObjectRef selected, ExportPanel panel,
            int srcFps, Ref.ObjectRef quality) {
        // The bitrate is (fps / 30)^0.6 × the resolution's base Mbps × the quality scale. It is
        // scaled by 1e6, passed through roundToLong, divided back, and shown with one decimal. For
        // example, 60 fps with a base of 10 and a scale of 1 gives about 15.16, shown as "15.2
        // Mbps".
        for (QualityLevel q : QualityLevel.values()) {
            ChipSelector qualitySeg = (ChipSelector) qSeg.element;
            Resolution res = (Resolution) resolution.element;
            int f = fps.element;
            double mbps = MathUtils.roundToLong(Math.pow(f / 30.0, 0.6) * res.bitrateMbps * q.scale * 1E06) / 1E06;
            qualitySeg.updateSubtitle(q, String.format(Locale.US, "%.1f Mbps", mbps));
        }
        // Subtitles depend on the current HEVC choice, so toggling the codec can relabel a
        // resolution as "Not on phone".
        for (Resolution r : Resolution.values()) {
            ChipSelector resolutionSeg = (ChipSelector) resSeg.element;
            String label;
            if (!isAvailable(supported, r, hevc.element)) {
                label = "Not on phone";
            } else {
                switch (r.ordinal()) {
                    case 0:
                        label = "HD";
                        break;
                    case 1:
                        label = "Full HD";
                        break;
                    case 2:
                        label = "2K";
                        break;
                    case 3:
                        label = "4K";
                        break;
                    default:
                        throw new com.google.android.gms.internal.mlkit_vision_mediapipe.d1_2();
                }
            }
            resolutionSeg.updateSubtitle(r, label);
        }
        ChipSelector resolutionSeg = (ChipSelector) resSeg.element;
        // Uses the same availability test as the subtitles, so a disabled chip always carries the
        // "Not on phone" label.
        ArrayList<Object> disabled = new ArrayList<>();
        for (Resolution r : Resolution.values()) {
            if (!isAvailable(supported, r, hevc.element)) {
                disabled.add(r);
            }
        }
        resolutionSeg.setDisabled(disabled);
        // Rows are visited in the LinkedHashMap's insertion order.
        for (Map.Entry<ExportPreset, LinearLayout> entry : rows.entrySet()) {
            ExportPreset key = entry.getKey();
            View row = entry.getValue();
            boolean isSelected = key == selected.element;
            GradientDrawable fill = null;
            if (isSelected) {
                // Only the selected row gets a faint fill, light on the dark theme and dark on the
                // light theme; the other rows keep only the ripple.
                fill = LayoutFactoryKt.roundedRect(AppColors.isDarkTheme() ? 0x0FFFFFFF : 0x0A000000,
                        LayoutFactoryKt.dp(panel.context, 12), 0, 0);
            }
            MainActivity ctx = panel.context;
            row.setBackground(LayoutFactoryKt.withRipple(fill, LayoutFactoryKt.dp(ctx, 12)));
            View radio = row.findViewWithTag("radio");
            // The ring has a transparent fill and a 2 dp stroke, yellow when selected and the
            // primary text colour otherwise.
            radio.findViewWithTag("ring").setBackground(LayoutFactoryKt.roundedRect(0, LayoutFactoryKt.dpFloat(ctx, 11),
                    LayoutFactoryKt.dpFloat(ctx, 2), isSelected ? 0xFFFFD60A : AppColors.colorTextPrimary()));
            radio.findViewWithTag("dot").setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            // Each row shows what its preset would resolve to on this device, independent of the
            // current picker values, except the preset that resolves to null.
            ExportSettings st = chooseSettings(srcFps, supported, key);
            if (st == null) {
                // Custom shows the settings currently picked in the custom pickers.
                st = new ExportSettings((Resolution) resolution.element, fps.element, (QualityLevel) quality.element, hevc.element, false);
            }
            ((TextView) row.findViewWithTag("spec")).setText(specLine(quality, key, st));
            // The CUSTOM row hides its radio and spec line unless it is selected.
            if (key == ExportPreset.CUSTOM) {
                row.findViewWithTag("radio").setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                ((TextView) row.findViewWithTag("spec")).setVisibility(isSelected ? View.VISIBLE : View.GONE);
            }
            TextView size = (TextView) row.findViewWithTag("size");
            // The size is estimated from the settings and the project duration; the unselected
            // CUSTOM row shows an empty label.
            size.setText(key == ExportPreset.CUSTOM && !isSelected ? ""
                    : MathUtil.formatBytes(ExportSettings.estimateSize(st, panel.project.duration)));
            row.setSelected(isSelected);
            // Spoken by accessibility services: the label, the spec line and ", selected" for the
            // active row.
            row.setContentDescription(key.label + ", " + specLine(quality, key, st) + (isSelected ? ", selected" : ""));
        }
    }

    public final void dismiss() {
        // The sheet's player is released before the reference is dropped.
        VideoTextureView sheet = this.sheet;
        if (sheet != null) {
            sheet.releasePlayer(false);
        }
        this.sheet = null;
        // The temp file is deleted only after a successful save; an unsaved render stays on disk.
        if (savedUri != null) {
            VideoInfo temp = this.tempFile;
            if (temp != null) {
                temp.file.delete();
            }
        }
        FrameLayout overlay = this.overlay;
        if (overlay != null) {
            host.overlayLayer.removeView(overlay);
        }
        this.overlay = null;
        GlPlayer player = host.player;
        // startExport set this flag to true; clearing it and requesting a frame lets the editor
        // preview draw again.
        player.destroyed = false;
        player.requestRender();
    }

    public final void saveVideo(LinearLayout button, ReelActionLambda next) {
        VideoInfo temp = tempFile;
        // Nothing has been rendered yet, so there is nothing to save.
        if (temp == null) return;
        Uri uri = savedUri;
        if (uri == null) {
            // Below Android 10 the copy to shared storage needs the runtime storage permission.
            if (Build.VERSION.SDK_INT < 29 && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Request code 7. The save does not resume by itself; the user is told to tap Save
                // again.
                activity.requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 7);
                MainActivity.showMessage(activity, "Allow storage access, then tap Save again.", 0, 6);
                return;
            }
            // The label changes and the button is disabled so a second tap cannot queue a
            // duplicate save on the worker.
            if (button != null) LayoutFactoryKt.setLabelText(button, "Saving…");
            if (button != null) LayoutFactoryKt.setEnabledWithAlpha(button, false);
            worker.execute(new com.razorpay.w_2(this, temp, button, next, 10));
            return;
        }
        // Already saved: the existing Uri goes straight to the callback and no new save is queued.
        if (next != null) next.invoke(uri);
    }

    /**
     * Replaces the progress overlay with an error card: retry, a 720p retry for higher resolutions,
     * and a way back to edit. {@code detail} is shown in small print when not blank.
     */
    public final void showError(String title, String detail, ExportSettings settings) {
        ViewGroup ov = this.overlay;
        // Without an overlay there is nowhere to show the error card.
        if (ov == null) return;
        // Only the progress card is cleared; the scrim itself stays in place and keeps blocking
        // touches.
        ov.removeAllViews();
        MainActivity ctx = this.context;
        LinearLayout col = LayoutFactoryKt.createVerticalLayoutDefaults(ctx, LayoutFactoryKt.dp(ctx, 14), 1);
        col.setGravity(Gravity.CENTER);
        float pad = 28;
        col.setPadding(LayoutFactoryKt.dpFloat(ctx, pad), 0, LayoutFactoryKt.dpFloat(ctx, pad), 0);
        col.addView(LayoutFactoryKt.createStyledTextViewDefaults(ctx, "Export didn't finish", 22.0F,
                AppColors.colorTextSecondary(), AppColors.boldFallbackFont, 0, 16));
        col.addView(LayoutFactoryKt.createStyledTextViewDefaults(ctx, title, 15.0F, AppColors.colorIconGray(), null, 0, 24));
        if (!s4.f_2.k(detail)) {
            col.addView(LayoutFactoryKt.createStyledTextViewDefaults(ctx, s4.f_2.q(300, detail), 11.5F,
                    AppColors.colorTextPrimary(), AppColors.mediumFallbackFont, 0, 16));
        }
        // Retry reuses the exact settings that failed.
        col.addView(LayoutFactoryKt.createActionRow(ctx, "Try again", ButtonStyle.ACCENT, R.drawable.ic_reset, true,
                new ActionHandler(this, settings, 0)));
        // The 720p fallback is offered only when the failed resolution has an ordinal above 0.
        if (settings.resolution.ordinal() > 0) {
            col.addView(LayoutFactoryKt.createActionRowDefaults(ctx, "Export at 720p", ButtonStyle.NORMAL, 0,
                    new ActionHandler(this, settings, 1), 4));
        }
        col.addView(LayoutFactoryKt.createActionRowDefaults(ctx, "Back to edit", ButtonStyle.GHOST, 0,
                new ClickHandler2(this, 0), 4));
        ov.addView(col, LayoutFactoryKt.frameLayoutParams(-1, -2, Gravity.CENTER, 0, 0, 0, 0, 120));
    }

    public final void startExport(ExportSettings settings) {
        // A second call while a render is running is ignored.
        if (exporting) return;
        exporting = true;
        // Results of any earlier export are forgotten before the new render starts.
        tempFile = null;
        savedUri = null;
        host.player.pause();
        GlPlayer player = host.player;
        // The player is flagged destroyed before its release is posted; dismiss later clears the
        // flag again.
        player.destroyed = true;
        // Wait (at most 2 s) for the GL thread to finish releasing before the render starts.
        Object lock = new Object();
        Ref.BooleanRef done = new Ref.BooleanRef();
        // ReleaseTask runs on the GL thread and sets done under this lock.
        player.glHandler.post(new ReleaseTask(player, lock, done, 1));
        synchronized (lock) {
            long deadline = SystemClock.uptimeMillis() + 2000;
            // Polls in 100 ms waits. If the deadline passes without done being set, the export
            // continues anyway.
            while (!done.element && SystemClock.uptimeMillis() < deadline) {
                try {
                    lock.wait(100L);
                } catch (InterruptedException ie) {
                    // Rethrown unchecked through sneakyThrow, so this method needs no throws
                    // clause.
                    throw sneakyThrow(ie);
                }
            }
        }
        // Keeps the display awake during the render; the low-storage path clears the flag again.
        activity.setKeepScreenOn(true);

        TextView pct = LayoutFactoryKt.createStyledTextViewDefaults(context, "0%", 54.0F, AppColors.colorTextSecondary(),
                AppColors.boldFallbackFont, 0, 16);
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 1000 lets progress move in tenths of a percent.
        bar.setMax(1000);
        bar.setProgressTintList(ColorStateList.valueOf(0xFFFFD60A));
        bar.setProgressBackgroundTintList(ColorStateList.valueOf(AppColors.colorSurface()));
        TextView stage = LayoutFactoryKt.createStyledTextViewDefaults(context, "Getting ready…", 14.0F,
                AppColors.colorIconGray(), AppColors.mediumFont, 0, 16);
        TextView note = LayoutFactoryKt.createStyledTextViewDefaults(context,
                "Keep Alpha open — the screen stays on while it renders.", 13.0F, AppColors.colorTextPrimary(), null, 0, 24);
        LinearLayout cancelRow = LayoutFactoryKt.createActionRowDefaults(context, "Cancel", ButtonStyle.GHOST, 0,
                new ClickHandler2(this, 5), 4);
        LinearLayout card = LayoutFactoryKt.createVerticalLayoutDefaults(context, LayoutFactoryKt.dp(context, 16), 1);
        card.setGravity(Gravity.CENTER);
        card.setPadding(LayoutFactoryKt.dp(context, 28), 0, LayoutFactoryKt.dp(context, 28), 0);
        card.addView(LayoutFactoryKt.createCaption(context,
                "Exporting · " + settings.resolution.label + " · " + settings.fps + " fps"),
                LayoutFactoryKt.linearLayoutParams(-2, -2, 0, 0, 0, 0, 124));
        card.addView(pct);
        card.addView(bar, LayoutFactoryKt.linearLayoutParams(-1, LayoutFactoryKt.dp(context, 8), 0, 0, 0, 0, 252));
        card.addView(stage);
        card.addView(note);
        card.addView(cancelRow, LayoutFactoryKt.linearLayoutParams(-2, -2, 0, LayoutFactoryKt.dp(context, 12), 0, 0, 108));

        // Clickable full-screen scrim so touches don't leak to the canvas.
        FrameLayout ov = new FrameLayout(context);
        // Nearly opaque dark scrim.
        ov.setBackgroundColor(0xF20D0F12);
        ov.setClickable(true);
        ov.addView(card, LayoutFactoryKt.frameLayoutParams(-1, -2, Gravity.CENTER, 0, 0, 0, 0, 120));
        overlay = ov;
        // The overlay is sized by the layer's layout params, and the field is set before it is
        // added so showError can find it.
        host.overlayLayer.addView(ov, LayoutFactoryKt.frameLayoutParams(0, 0, 0, 0, 0, 0, 0, 127));

        // Older exports are cleared before the new file is written.
        ExportCleaner.clearOldExports(context, 1);
        File dir = new File(context.getFilesDir(), "exports");
        dir.mkdirs();
        // Second-level timestamp, so two exports of one project in the same second get the same
        // file name.
        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        File output = new File(dir, "alpha-" + project.id + "-" + stamp + ".mp4");

        // Estimated size plus 20% and a 40 MB margin must fit in the free space.
        long neededBytes = ExportSettings.estimateSize(settings, project.duration) * 12 / 10 + 40L * 1024 * 1024;
        // On failure the guard and the keep-screen-on flag are reset and the error card is shown.
        // The player stays flagged destroyed until dismiss runs.
        if (output.getParentFile().getUsableSpace() < neededBytes) {
            exporting = false;
            activity.setKeepScreenOn(false);
            String needStr = MathUtil.formatBytes(neededBytes);
            String haveStr = MathUtil.formatBytes(output.getParentFile().getUsableSpace());
            showError("Not enough free storage", "The video needs about " + needStr + " free; this phone has " + haveStr
                    + ". Free some space (or pick a lower bitrate) and try again.", settings);
            return;
        }

        // Render off the UI thread; progress is posted back through the callback.
        Ref.ObjectRef lastPct = new Ref.ObjectRef();
        lastPct.element = "";
        // The callback gets the progress views and the settings so it can update the card and
        // build any error from the same settings.
        ExportCallback cb = new ExportCallback(lastPct, stage, pct, bar, this, settings);
        exporter = new VideoExporter(context, host.editorState, settings, output, cb);
        // ExportTask runs the exporter on a named thread whose priority of 9 is just below
        // Thread.MAX_PRIORITY.
        Thread renderThread = new Thread(new ExportTask(exporter, 0), "alpha-export");
        renderThread.setPriority(9);
        renderThread.start();
    }

    /**
     * The cast to T is erased at runtime, so the checked exception leaves without being declared.
     * The RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
     * sees the branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
