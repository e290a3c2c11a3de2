/*
 * Builds the editor's bottom panels as plain view trees and rebuilds them whole instead of
 * updating views in place. showPanel always calls dismiss first, so the playhead callback and Auto
 * Trim listener of an earlier panel are dropped before a new panel registers its own, and refresh
 * simply re-enters showPanel with the remembered frame and key. The constructor sets nothing, so
 * editor, activity, hostActivity, slotManager, template, worker and cache must all be assigned
 * before any panel is built. Slow work (strip frames, pick thumbnails, song decoding) runs on
 * worker and comes back through runOnUiThread. The static builders clear their own container
 * first, so they can be re-run to redraw one section.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import app.analysis.LoadStatus;
import app.analysis.ReasonedScore;
import app.analysis.TrackState;
import app.audio.ConvolutionRenderer;
import app.audio.ImpulseResponse;
import app.audio.MaskMode;
import app.audio.PcmWriteTask;
import app.auth.ActionHandler;
import app.auth.ActivityResultHandler;
import app.auth.ExportStartLambda;
import app.auth.FormatFunction;
import app.cache.EffectTemplate;
import app.cache.Item;
import app.cache.SlotManager;
import app.cache.SlotState;
import app.cache.TimelineItem;
import app.cache.UiTaskRunnable;
import app.core.LayoutFactoryKt;
import app.core.SliderFactory;
import app.media.MediaItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import kotlin.Triple;
import kotlin.jvm.functions.Function1;

/**
 * The editor's tab panels: Media (the slots and their clips), Trim (the selected slot's trim with
 * the Auto Trim picks), Text (the editable titles) and Music (sound mode, own song, volumes).
 * TemplateEditor opens one panel at a time in its trim container with {@link #showPanel} and closes
 * it with {@link #dismiss}; editor events call {@link #refresh} to rebuild the open one.
 */
public final class SlotPanelController {
    /**
     * The owning editor: its importer holds the Auto Trim listeners and per-slot tracks, and its
     * player is paused and moved in previewSlot.
     */
    public TemplateEditor editor;
    /**
     * Used to build every view, to convert dp sizes and to post worker results back to the main
     * thread.
     */
    public MainActivity activity;
    /**
     * Used only to start the song picker and to show its messages.
     */
    public MainActivity hostActivity;
    /**
     * Holds the slot states by timeline id, the selected slot (mainSlotId), the text overrides and
     * the audio settings the panels read and change.
     */
    public SlotManager slotManager;
    /**
     * Supplies the slots (items), the text layers, the optional description that adds the Template
     * sound choice, and the reel duration for the waveform.
     */
    public EffectTemplate template;
    /** Frame extraction, thumbnails and song reading run here, off the main thread. */
    public ExecutorService worker;
    /** Pick thumbnails by key (slot, media and pick start). */
    public HashMap<String, Bitmap> cache;
    /** Set while the Trim panel is open: moves its playhead with the editor's (PlayheadUpdater 0). */
    public Function1 pendingCallback;
    /** The Auto Trim listener of the open Trim panel (ExportStartLambda 1), if any. */
    public Function1 picksListener;
    /**
     * The frame the open panel sits in; null when no panel is open, which makes refresh do
     * nothing.
     */
    public FrameLayout container;
    /**
     * Key of the open panel, kept so refresh can rebuild the same one.
     */
    public String openKey;

    /**
     * Nothing is set here; every field is wired from outside before use.
     */
    public SlotPanelController() {
    }

    // --- panels ---------------------------------------------------------------------------------

    /** Builds the panel for key ("media", "trim", "text" or "music") into frame. */
    public final void showPanel(FrameLayout frame, String key) {
        // Detaches the previous panel first; without it a Trim panel's ExportStartLambda would
        // stay in importer.listeners and keep redrawing a row that is no longer shown.
        dismiss();
        this.container = frame;
        this.openKey = key;
        // Old views go even when the key turns out to be unknown.
        frame.removeAllViews();
        View panel;
        switch (key) {
            case "media":
                panel = buildMediaPanel();
                break;
            case "trim":
                panel = buildTrimPanel(frame);
                break;
            case "text":
                panel = buildTextPanel();
                break;
            case "music":
                panel = buildMusicPanel();
                break;
            default:
                // An unknown key leaves container and openKey set but the frame empty; refresh
                // then sees no child and does not rebuild. Example: showPanel(frame, "x") clears
                // frame and returns, and a later refresh skips because getChildCount() is 0.
                return;
        }
        // Full width, height wrapping the panel's content.
        frame.addView(panel, new FrameLayout.LayoutParams(-1, -2));
    }

    /** Rebuilds the open panel (after media, selection or Auto Trim changes). */
    public final void refresh() {
        FrameLayout frame = this.container;
        String key = this.openKey;
        // Rebuilds only while the frame still holds a panel, so once the editor has emptied the
        // frame a refresh does not bring the panel back.
        if (frame != null && key != null && frame.getChildCount() > 0) {
            showPanel(frame, key);
        }
    }

    /** Detaches the open panel's listeners; the editor removes its views. */
    public final void dismiss() {
        // Stops the editor's playhead from being mirrored into a Trim view that is closing.
        this.pendingCallback = null;
        Function1 listener = this.picksListener;
        if (listener != null) {
            // Removes the Auto Trim listener from the importer so later analysis reports stop
            // rebuilding the detached picks row; it is nulled so a second dismiss does nothing.
            this.editor.importer.listeners.remove(listener);
            this.picksListener = null;
        }
        FrameLayout frame = this.container;
        if (frame != null) {
            // A focused text field gives up focus here, which fires its focus-change listener
            // before the panel is replaced.
            View focus = frame.findFocus();
            if (focus != null) focus.clearFocus();
        }
        // Marks that no panel is open; showPanel sets these again right after calling dismiss.
        this.container = null;
        this.openKey = null;
    }

    /**
     * Title on the left, stretched to fill the row, and a check button described as "Done" on the
     * right, handled by RecorderActions kind 1.
     */
    public final LinearLayout header(String title) {
        LinearLayout row = LayoutFactoryKt.createHorizontalLayout(this.activity, LayoutFactoryKt.dpToPxInt(this.activity, 8), 16);
        row.addView(LayoutFactoryKt.createStyledTextView$default(this.activity, title, 16.0f, AppColors.textPrimary(), AppColors.titleFont, 1, 48),
                LayoutFactoryKt.linearParams(0, -2, 0, 0, 0, 0, 250));
        row.addView(LayoutFactoryKt.createIconButton(this.activity, R.drawable.ic_check, "Done", 22, AppColors.textPrimary(), new RecorderActions(this, 1)));
        return row;
    }

    /**
     * The panel's card: rounded 18 dp corners with a 1 dp border in the border color.
     */
    public final LinearLayout panelColumn() {
        LinearLayout col = LayoutFactoryKt.createVerticalLayout(this.activity, LayoutFactoryKt.dpToPxInt(this.activity, 14), LayoutFactoryKt.dpToPxInt(this.activity, 10));
        col.setBackground(LayoutFactoryKt.createRoundedRect(AppColors.cardBg(), LayoutFactoryKt.dpToPxInt(this.activity, 18), LayoutFactoryKt.dpToPxInt(this.activity, 1), AppColors.borderColor()));
        return col;
    }

    /**
     * Secondary text used for hints, details and status lines: 13 sp, gray, medium weight.
     */
    public final TextView caption(String text) {
        return LayoutFactoryKt.createStyledTextView$default(this.activity, text, 13.0f, AppColors.colorIconGray(), AppColors.mediumFont, 0, 48);
    }

    /** Media: one row per slot with its clip, and Replace / Remove / Preview. */
    public final View buildMediaPanel() {
        MainActivity act = this.activity;
        LinearLayout col = panelColumn();
        col.addView(header("Media"));
        // Number of slots that can still take a clip; the Add row appears only when it is above
        // zero and its text is pluralised, e.g. 1 gives "Add 1 clip" and 3 gives "Add 3 clips".
        int free = this.editor.availableSlotCount(null);
        if (free > 0) {
            col.addView(LayoutFactoryKt.createActionRow$default(act, free == 1 ? "Add 1 clip" : "Add " + free + " clips", ButtonStyle.ACCENT, R.drawable.ic_plus, new RecorderActions(this, 0), 8));
        }
        LinearLayout list = LayoutFactoryKt.createVerticalLayout(act, 0, LayoutFactoryKt.dpToPxInt(act, 8));
        // One row per template slot, in the template's order.
        ArrayList items = this.template.items;
        for (int i = 0; i < items.size(); i++) {
            TimelineItem item = (TimelineItem) items.get(i);
            // A missing state means the slot has no clip yet.
            SlotState state = (SlotState) this.slotManager.slotStates.get(item.id);
            LinearLayout row = LayoutFactoryKt.createHorizontalLayout(act, LayoutFactoryKt.dpToPxInt(act, 10), 16);
            ImageView thumb = new ImageView(act);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutFactoryKt.clipToRoundedOutline(thumb, LayoutFactoryKt.dpToPx(act, 8.0f));
            thumb.setBackground(LayoutFactoryKt.createRoundedRect(AppColors.colorSurface(), LayoutFactoryKt.dpToPxInt(act, 8), 0, 0));
            // Uses the clip's own thumbnail when it has one.
            Bitmap bmp = state != null ? state.item.thumbnail : null;
            if (bmp != null) {
                thumb.setImageBitmap(bmp);
            } else {
                // Without a thumbnail the slot shows a photo or film icon by slot kind, centered
                // inside rather than cropped so the icon is not cut off.
                thumb.setImageResource(item.isPhoto() ? R.drawable.ic_photo : R.drawable.ic_film);
                thumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            row.addView(thumb, LayoutFactoryKt.linearParams(LayoutFactoryKt.dpToPxInt(act, 40), LayoutFactoryKt.dpToPxInt(act, 56), 0, 0, 0, 0, 252));
            LinearLayout texts = LayoutFactoryKt.createVerticalLayout(act, 0, LayoutFactoryKt.dpToPxInt(act, 2));
            String kind = item.isPhoto() ? "Photo" : "Clip";
            // Slot label from its 1-based position and length, e.g. the third slot of a 2.5 s
            // video shows "Clip 3 · 2.5 s".
            texts.addView(LayoutFactoryKt.createStyledTextView$default(act, kind + " " + (i + 1) + " · " + formatSeconds(item.totalLength), 14.5f, AppColors.textPrimary(), AppColors.mediumFont, 1, 48));
            String detail;
            if (state == null) {
                detail = "Empty";
            } else if (state.item.isVideo()) {
                // Videos add their own duration after the name, e.g. a 12.34 s clip ends with "·
                // 0:12.3".
                detail = state.item.displayName + " · " + formatTime(state.item.getDurationSeconds());
            } else {
                detail = state.item.displayName;
            }
            // A null display name shows as an empty caption instead of failing.
            texts.addView(caption(detail == null ? "" : detail));
            row.addView(texts, LayoutFactoryKt.linearParams(0, -2, 0, 0, 0, 0, 250));
            // Preview and Remove exist only for filled slots; all three buttons share ClickAction2
            // with kinds 2, 1 and 0.
            if (state != null) {
                row.addView(LayoutFactoryKt.createIconButton(act, R.drawable.ic_play, "Preview", 20, AppColors.textPrimary(), new ClickAction2(this, item, 2)));
                row.addView(LayoutFactoryKt.createIconButton(act, R.drawable.ic_reset, "Remove", 20, AppColors.textPrimary(), new ClickAction2(this, item, 1)));
            }
            // The same kind 0 action is labelled Add for an empty slot and Replace for a filled
            // one.
            row.addView(LayoutFactoryKt.createIconButton(act, R.drawable.ic_media, state == null ? "Add" : "Replace", 20, AppColors.textPrimary(), new ClickAction2(this, item, 0)));
            list.addView(row);
        }
        // The list scrolls inside a height cap (280) so a template with many slots does not push
        // the panel off screen.
        MaxHeightScrollView scroll = new MaxHeightScrollView(this, 280, act);
        scroll.addView(list);
        col.addView(scroll);
        return col;
    }

    /** Trim: the selected slot's clip as a strip with the used window, and the Auto Trim picks. */
    public final View buildTrimPanel(FrameLayout frame) {
        MainActivity act = this.activity;
        LinearLayout col = panelColumn();
        // The selected slot; with none selected the header reads just "Trim" and the panel stops
        // at the hint.
        String slotId = this.slotManager.mainSlotId;
        TimelineItem item = slotId != null ? this.slotManager.findSlot(slotId) : null;
        SlotState state = slotId != null ? (SlotState) this.slotManager.slotStates.get(slotId) : null;
        // Header uses the 1-based slot index, e.g. index 2 gives "Trim · slot 3".
        col.addView(header(item != null ? "Trim · slot " + (item.index + 1) : "Trim"));
        if (item == null || state == null) {
            col.addView(caption("Add a clip to this slot first."));
            return col;
        }
        MediaItem media = state.item;
        // Photos have no timeline to trim, so only a note is shown and no strip or listener is set
        // up.
        if (!media.isVideo()) {
            col.addView(caption("Photos stay on screen for the whole slot, so there is nothing to trim."));
            return col;
        }
        TrimView trimView = new TrimView(act);
        // The 0.001 floor keeps TrimView's length positive even when the clip reports zero or
        // negative duration.
        trimView.setDuration(Math.max(0.001, media.getDurationSeconds()));
        // The slot uses trimOffset seconds of the clip (more than its length when sped up).
        trimView.setSpan(Math.max(0.001, item.trimOffset));
        // Starts the window where the slot currently takes the clip from.
        trimView.setTrim(state.trimStart);
        TextView startLabel = caption("");
        TextView endLabel = caption("");
        LinearLayout labels = LayoutFactoryKt.createHorizontalLayout(act, 0, 16);
        labels.addView(startLabel, LayoutFactoryKt.linearParams(0, -2, 0, 0, 0, 0, 250));
        endLabel.setGravity(8388613);
        labels.addView(endLabel, LayoutFactoryKt.linearParams(0, -2, 0, 0, 0, 0, 250));
        // Writes the From and to labels from the trim view; invoked once now so they show before
        // any drag, and the same labels go to the trim callback (PcmWriteTask kind 2).
        DeferredAction labelUpdater = new DeferredAction(startLabel, trimView, endLabel, item, media);
        labelUpdater.invoke();
        trimView.setOnTrim(new PcmWriteTask(this, item, startLabel, trimView, endLabel, media, 2));
        // The strip is 72 dp high and spans the panel.
        col.addView(trimView, LayoutFactoryKt.linearParams(-1, LayoutFactoryKt.dpToPxInt(act, 72), 0, 0, 0, 0, 253));
        col.addView(labels);
        // Kept only while this panel is open; dismiss clears it.
        this.pendingCallback = new PlayheadUpdater(this, item, trimView, state, 0);
        // The strip draws without frames until the worker fills them in.
        loadStripFrames(trimView, media);

        // Auto Trim picks for this slot, rebuilt whenever the analysis reports on it.
        LinearLayout picksRow = LayoutFactoryKt.createVerticalLayout(act, 0, LayoutFactoryKt.dpToPxInt(act, 8));
        col.addView(picksRow);
        // Shared by the first render and the listener so both compare new reports against the same
        // last-shown key.
        Ref.ObjectRef renderKey = new Ref.ObjectRef();
        // Draws the row from the current analysis state right away, before any report arrives.
        buildAiPicks(frame, picksRow, item, state, labelUpdater, this, trimView, renderKey);
        ExportStartLambda listener = new ExportStartLambda(frame, picksRow, item, state, labelUpdater, this, trimView, renderKey);
        // Later analysis reports reach the row through this listener; picksListener keeps it so
        // dismiss can remove it.
        this.editor.importer.listeners.add(listener);
        this.picksListener = listener;
        // Calls the importer's prioritize for this slot's id with true whenever the Trim panel
        // opens on it.
        this.editor.importer.prioritize(item.id, true);
        return col;
    }

    /** Ten frames across the clip for the trim strip, decoded on the worker. */
    public final void loadStripFrames(TrimView trimView, MediaItem media) {
        MainActivity act = this.activity;
        this.worker.execute(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(act, media.uri);
                // One frame per strip cell, taken at the middle of each equal slice: with 10 cells
                // and a 20 s clip (20,000,000 µs) cell 0 is at 1,000,000 µs and cell 9 at
                // 19,000,000 µs.
                int n = trimView.frames.length;
                for (int i = 0; i < n; i++) {
                    long timeUs = (long) ((i + 0.5) / n * media.durationMicros);
                    // OPTION_CLOSEST_SYNC takes the nearest sync frame, which decodes faster than
                    // an exact frame, scaled to fit 96 by 96 pixels.
                    Bitmap frame = retriever.getScaledFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 96, 96);
                    // A frame that can't be decoded leaves its cell empty and the rest still load.
                    if (frame == null) continue;
                    // Copied into a final local so the UI lambda can use it.
                    int index = i;
                    // The frames array is written and the view redrawn on the main thread, where
                    // TrimView draws from it.
                    act.runOnUiThread(() -> {
                        trimView.frames[index] = frame;
                        trimView.invalidate();
                    });
                }
            } catch (Throwable e) {
                // A clip that can't be read keeps a plain strip.
            } finally {
                // The retriever is released however decoding ended, and a failure while releasing
                // is swallowed so it can't escape the worker task.
                try {
                    retriever.release();
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /** Text: one field per editable title; edits override the template's text. */
    public final View buildTextPanel() {
        MainActivity act = this.activity;
        LinearLayout col = panelColumn();
        col.addView(header("Text"));
        LinearLayout list = LayoutFactoryKt.createVerticalLayout(act, 0, LayoutFactoryKt.dpToPxInt(act, 10));
        // Counts editable layers; with none, a message replaces the list.
        int shown = 0;
        for (Object o : this.template.layers) {
            Item item = (Item) o;
            // Layers not marked editable get no field.
            if (!item.editable) continue;
            shown++;
            // Timing line from the layer, e.g. start 2.5 and length 3 give "Shows at 0:02.5 for
            // 3.0 s".
            list.addView(caption("Shows at " + formatTime(item.start) + " for " + formatSeconds(item.length)));
            LinearLayout row = LayoutFactoryKt.createHorizontalLayout(act, LayoutFactoryKt.dpToPxInt(act, 8), 16);
            EditText field = new EditText(act);
            // A user override is stored by layer id; when there is none the field starts with the
            // template's text.
            String override = (String) this.slotManager.slotTexts.get(item.id);
            field.setText(override != null ? override : item.text);
            field.setTextColor(AppColors.textPrimary());
            // The hint is always the template's text, so an emptied field still shows what it
            // would read.
            field.setHint(item.text);
            field.setSingleLine(false);
            field.setMaxLines(3);
            // Sentence capitals and multi-line input, limited above to three visible lines.
            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            field.setImeOptions(EditorInfo.IME_ACTION_DONE);
            field.setBackground(LayoutFactoryKt.createRoundedRect(AppColors.colorSurface(), LayoutFactoryKt.dpToPxInt(act, 10), LayoutFactoryKt.dpToPxInt(act, 1), AppColors.borderColor()));
            int pad = LayoutFactoryKt.dpToPxInt(act, 10);
            field.setPadding(pad, pad, pad, pad);
            ImageView reset = LayoutFactoryKt.createIconButton(act, R.drawable.ic_reset, "Use the template's text", 20, AppColors.textPrimary(), new ActionHandler(this, item, field, 6));
            // The reset button is visible (0) only when an override exists, else invisible (4),
            // which keeps its space so the row does not shift.
            reset.setVisibility(override != null ? 0 : 4);
            field.addTextChangedListener(new ClearButtonWatcher(this, item, reset));
            field.setOnFocusChangeListener(new FocusListener(this, item));
            field.setOnEditorActionListener(new HideKeyboardOnDoneListener(this));
            row.addView(field, LayoutFactoryKt.linearParams(0, -2, 0, 0, 0, 0, 250));
            row.addView(reset);
            list.addView(row);
        }
        if (shown == 0) {
            col.addView(caption("This template has no text to edit."));
            return col;
        }
        // Long lists of titles scroll inside a height cap (300).
        MaxHeightScrollView scroll = new MaxHeightScrollView(this, 300, act);
        scroll.addView(list);
        col.addView(scroll);
        return col;
    }

    /** Music: the sound mode, its detail (song or level), and the clips' own sound. */
    public final View buildMusicPanel() {
        MainActivity act = this.activity;
        LinearLayout col = panelColumn();
        col.addView(header("Music"));
        ConvolutionRenderer audio = this.slotManager.audioSettings;
        List choices = new ArrayList();
        // The Template choice is offered only when the template has a description; otherwise only
        // Effects and My song appear.
        if (this.template.description != null) {
            choices.add(new Triple(MaskMode.ORIGINAL, "Template", "song + effects"));
        }
        choices.add(new Triple(MaskMode.EFFECTS, "Effects", "no song"));
        choices.add(new Triple(MaskMode.MINE, "My song", ""));
        LinearLayout detail = LayoutFactoryKt.createVerticalLayout(act, 0, LayoutFactoryKt.dpToPxInt(act, 8));
        LinearLayout songSection = LayoutFactoryKt.createVerticalLayout(act, 0, LayoutFactoryKt.dpToPxInt(act, 8));
        // The selector and the detail rebuild need each other, so empty Ref holders are passed in
        // first and filled once both objects exist.
        Ref.ObjectRef chipRef = new Ref.ObjectRef();
        Ref.ObjectRef renderDetail = new Ref.ObjectRef();
        // Starts on the current sound mode; choosing another goes to ClickHandler with the song
        // section and the two refs.
        ChipSelector modes = new ChipSelector(act, choices, audio.mode, new ClickHandler(songSection, audio, this, renderDetail, chipRef));
        chipRef.element = modes;
        ScreenRebuildAction rebuild = new ScreenRebuildAction(detail, this, audio, songSection, chipRef, renderDetail);
        // From here on, code holding renderDetail can redraw the mode detail.
        renderDetail.element = rebuild;
        col.addView(modes, LayoutFactoryKt.linearParams(-1, LayoutFactoryKt.dpToPxInt(act, 56), 0, 0, 0, 0, 253));
        col.addView(detail);
        // Fills the detail area for the current mode once, before any choice is made.
        rebuild.invoke();

        LinearLayout clipRow = LayoutFactoryKt.createHorizontalLayout(act, LayoutFactoryKt.dpToPxInt(act, 8), 16);
        LinearLayout clipTexts = LayoutFactoryKt.createVerticalLayout(act, 0, LayoutFactoryKt.dpToPxInt(act, 2));
        clipTexts.addView(LayoutFactoryKt.createStyledTextView$default(act, "Clip sound", 14.5f, AppColors.textPrimary(), AppColors.mediumFont, 1, 48));
        clipTexts.addView(caption("The sound recorded with your clips"));
        clipRow.addView(clipTexts, LayoutFactoryKt.linearParams(0, -2, 0, 0, 0, 0, 250));
        Switch clipSwitch = new Switch(act);
        // Checked state is set before the listener is attached, so showing the current value does
        // not fire the change callback.
        clipSwitch.setChecked(audio.tailEnabled);
        RecorderActions onClipSound = new RecorderActions(this, 2);
        // The switch's new state is passed to RecorderActions kind 2.
        clipSwitch.setOnCheckedChangeListener((button, checked) -> onClipSound.invoke(checked));
        clipRow.addView(clipSwitch);
        col.addView(clipRow);
        // Clip volume slider from the current tailGain with 1.5 as its range limit; changes go
        // through DoubleSetterCallback kind 1.
        col.addView(SliderFactory.createSlider(act, "Clip volume", 1.5, audio.tailGain, new FormatFunction(14), new DoubleSetterCallback(audio, this, 1)));
        return col;
    }

    // --- static builders used by the panel callbacks --------------------------------------------

    /**
     * The own-song section of the Music panel into wrapper: a "Choose a song" button, or the song
     * with its start (drag the waveform), volume, Change and Remove. chipRef holds the mode
     * ChipSelector and detailRef the Function0 that rebuilds the mode detail.
     */
    public static void buildMusicSection(LinearLayout wrapper, ConvolutionRenderer audio, SlotPanelController panel, Ref.ObjectRef chipRef, Ref.ObjectRef detailRef) {
        MainActivity act = panel.activity;
        // Clears the section first, so calling this again after a pick or removal redraws it from
        // scratch.
        wrapper.removeAllViews();
        ImpulseResponse song = audio.sampleSource;
        // With no song loaded, only the hint and the Choose button are shown.
        if (song == null) {
            wrapper.addView(panel.caption("Pick a song from your phone. It plays under the effects, timed from where you choose."));
            wrapper.addView(LayoutFactoryKt.createActionRow$default(act, "Choose a song", ButtonStyle.NORMAL, R.drawable.ic_music, new ClickHandler(panel, wrapper, audio, chipRef, detailRef, 0), 8));
            return;
        }
        LinearLayout titleRow = LayoutFactoryKt.createHorizontalLayout(act, LayoutFactoryKt.dpToPxInt(act, 8), 16);
        titleRow.addView(LayoutFactoryKt.createIcon(act, R.drawable.ic_music, 20, AppColors.textPrimary()));
        // A null or empty label falls back to "Your song".
        String title = song.label != null && !song.label.isEmpty() ? song.label : "Your song";
        titleRow.addView(LayoutFactoryKt.createStyledTextView$default(act, title, 14.5f, AppColors.textPrimary(), AppColors.mediumFont, 1, 48), LayoutFactoryKt.linearParams(0, -2, 0, 0, 0, 0, 250));
        // The remove button gets the mode selector ref and the detail rebuild ref, so it can act
        // on both.
        titleRow.addView(LayoutFactoryKt.createIconButton(act, R.drawable.ic_reset, "Remove the song", 20, AppColors.textPrimary(), new PlayheadUpdater(panel, chipRef, audio, detailRef, 1)));
        wrapper.addView(titleRow);
        // Treats length as a sample count at 48,000 per second, e.g. 1,440,000 samples give 30 s.
        double songSeconds = song.length / 48000.0;
        TextView startLabel = panel.caption("Starts at " + formatTime(song.offset));
        WaveformView waveform = new WaveformView(act);
        // A song without peak data draws an empty waveform instead of failing.
        waveform.setPeaks(song.samples != null ? song.samples : new float[0]);
        waveform.setSongDur(Math.max(0.001, songSeconds));
        // Both durations are floored at 0.001 so the waveform always has positive lengths to scale
        // the offset between.
        waveform.setReelDur(Math.max(0.001, panel.template.duration));
        waveform.setOffset(song.offset);
        // Drags on the waveform go to PriceSliderListener with the song and the start label.
        waveform.setOnOffset(new PriceSliderListener(song, startLabel, panel));
        wrapper.addView(waveform, LayoutFactoryKt.linearParams(-1, LayoutFactoryKt.dpToPxInt(act, 72), 0, 0, 0, 0, 253));
        wrapper.addView(startLabel);
        wrapper.addView(SliderFactory.createSlider(act, "Song volume", 1.5, song.gain, new FormatFunction(14), new ActivityResultHandler(3, song, panel)));
        // Change song uses the same picker action as Choose a song.
        wrapper.addView(LayoutFactoryKt.createActionRow$default(act, "Change song", ButtonStyle.GHOST, R.drawable.ic_music, new ClickHandler(panel, wrapper, audio, chipRef, detailRef, 0), 8));
    }

    /**
     * The Auto Trim row of the Trim panel: progress while the clip is analysed, then up to three
     * picks (thumbnail, time, reason); tapping one moves the trim there. renderKey keeps the last
     * state shown, so repeated reports with nothing new don't rebuild the row.
     */
    public static void buildAiPicks(FrameLayout frame, LinearLayout row, TimelineItem item, SlotState state, DeferredAction labelUpdater, SlotPanelController panel, TrimView trimView, Ref.ObjectRef renderKey) {
        MainActivity act = panel.activity;
        app.analysis.SlotManager importer = panel.editor.importer;
        // The analysis state of this slot, looked up by the slot's id; null when the importer has
        // no track for it.
        TrackState track = (TrackState) importer.slots.get(item.id);
        String key;
        if (track == null) {
            // Without a track the key only tells paused from not started.
            key = importer.paused ? "paused" : "none";
        } else {
            // The key packs everything the row shows; progress enters as whole twentieths, so
            // decay 0.47 gives 9 and the row redraws only about every 5 %.
            key = track.status + "/" + track.locked + "/" + track.muted + "/" + track.picks.size() + "/" + (int) (track.decay * 20);
            for (Object o : track.picks) {
                // Each pick's start joins the key, so moved picks redraw the row even when their
                // count is the same.
                key += "/" + ((ReasonedScore) o).score;
            }
        }
        // An unchanged key returns without touching the views, which avoids flicker and re-queuing
        // thumbnails on repeated reports.
        if (key.equals(renderKey.element)) return;
        renderKey.element = key;
        row.removeAllViews();
        LinearLayout titleRow = LayoutFactoryKt.createHorizontalLayout(act, LayoutFactoryKt.dpToPxInt(act, 6), 16);
        titleRow.addView(LayoutFactoryKt.createIcon(act, R.drawable.ic_sparkle, 18, AppColors.accent()));
        titleRow.addView(LayoutFactoryKt.createStyledTextView$default(act, "Auto Trim", 14.5f, AppColors.textPrimary(), AppColors.titleFont, 1, 48));
        row.addView(titleRow);
        if (track == null) {
            row.addView(panel.caption(importer.paused ? "Auto Trim is paused." : "Auto Trim looks at video clips once they are in a slot."));
            return;
        }
        LoadStatus status = track.status;
        // A failed analysis, or an idle one on a clip the user trimmed by hand, offers to run the
        // search again instead of showing picks.
        if (status == LoadStatus.FAILED || (status == LoadStatus.IDLE && track.locked)) {
            row.addView(panel.caption(status == LoadStatus.FAILED ? "Couldn't find moments in this clip." : "You trimmed this clip yourself."));
            row.addView(LayoutFactoryKt.createActionRow$default(act, "Find the best moments", ButtonStyle.GHOST, R.drawable.ic_wand, new ActionHandler(row, panel, item, 8), 8));
            return;
        }
        if (track.picks.isEmpty()) {
            // With no picks yet, a running search shows its percent (decay 0.42 shows 42%) and any
            // other state waits.
            String text = status == LoadStatus.RUNNING
                    ? "Finding the best moments… " + Math.round(track.decay * 100) + "%"
                    : "Waiting for its turn…";
            row.addView(panel.caption(text));
            return;
        }
        // Picks can arrive before the search ends; the note tells the user more may come.
        if (status == LoadStatus.RUNNING) {
            row.addView(panel.caption("First picks — still looking…"));
        }
        LinearLayout chips = LayoutFactoryKt.createHorizontalLayout(act, LayoutFactoryKt.dpToPxInt(act, 8), 16);
        List picks = track.picks;
        for (int i = 0; i < picks.size(); i++) {
            ReasonedScore pick = (ReasonedScore) picks.get(i);
            LinearLayout chip = LayoutFactoryKt.createVerticalLayout(act, LayoutFactoryKt.dpToPxInt(act, 6), LayoutFactoryKt.dpToPxInt(act, 4));
            // A pick counts as current when the trim start is within 0.05 s of it, e.g. trim 3.02
            // and pick 3.0; it gets the accent fill and a 2 dp border.
            boolean current = Math.abs(state.trimStart - pick.score) < 0.05;
            chip.setBackground(LayoutFactoryKt.createRoundedRect(current ? AppColors.chipFill() : AppColors.colorSurface(), LayoutFactoryKt.dpToPxInt(act, 12), LayoutFactoryKt.dpToPxInt(act, current ? 2 : 1), current ? AppColors.accent() : AppColors.borderColor()));
            ImageView thumb = new ImageView(act);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutFactoryKt.clipToRoundedOutline(thumb, LayoutFactoryKt.dpToPx(act, 8.0f));
            // The cache key holds slot id, clip uri and pick start, so replacing a slot's clip
            // never reuses another clip's thumbnail.
            String thumbKey = item.id + "|" + state.item.uriString + "|" + pick.score;
            Bitmap cached = panel.cache.get(thumbKey);
            if (cached != null) {
                thumb.setImageBitmap(cached);
            } else {
                // Uncached thumbnails are made on the worker by UiTaskRunnable, which gets the key
                // and the image view.
                panel.worker.execute(new UiTaskRunnable(pick, panel, state, thumbKey, thumb));
            }
            chip.addView(thumb, LayoutFactoryKt.linearParams(-1, LayoutFactoryKt.dpToPxInt(act, 96), 0, 0, 0, 0, 253));
            chip.addView(LayoutFactoryKt.createStyledTextView$default(act, "Pick " + (i + 1) + " · " + formatTime(pick.score), 13.0f, AppColors.textPrimary(), AppColors.mediumFont, 1, 48));
            if (pick.reason != null && !pick.reason.isEmpty()) {
                chip.addView(LayoutFactoryKt.createStyledTextView$default(act, pick.reason, 11.5f, AppColors.colorIconGray(), AppColors.regularFont, 2, 48));
            }
            chip.setClickable(true);
            chip.setContentDescription("Use pick " + (i + 1) + ", from " + formatTime(pick.score));
            // A tap hands the pick's index to SlotClickListener together with the trim view and
            // label updater.
            chip.setOnClickListener(new SlotClickListener(frame, panel, item, i, trimView, state, labelUpdater));
            chips.addView(chip, LayoutFactoryKt.linearParams(0, -2, 0, 0, 0, 0, 250));
        }
        row.addView(chips);
    }

    /** The trim labels: where the used window starts and ends in the clip. */
    public static void refreshLabels(TextView startLabel, TrimView trimView, TextView endLabel, TimelineItem item, MediaItem media) {
        // The window end is clamped to the clip: start 8 s, trimOffset 5 s and a 10 s clip give
        // "to 0:10.0 of 0:10.0" rather than 13 s.
        double start = trimView.getTrim();
        double end = Math.min(media.getDurationSeconds(), start + item.trimOffset);
        startLabel.setText("From " + formatTime(start));
        endLabel.setText("to " + formatTime(end) + " of " + formatTime(media.getDurationSeconds()));
    }

    // --- actions --------------------------------------------------------------------------------

    /** Selects the slot and shows its first frame. */
    public final void previewSlot(TimelineItem item) {
        // Makes this slot the selected one before listeners hear of it.
        this.slotManager.mainSlotId = item.id;
        this.editor.player.pause();
        // Seeks a millisecond past the slot's start time, inside the slot rather than exactly on
        // its start boundary.
        this.editor.player.seekTo(item.timeSeconds + 0.001);
        // Listeners hear "select" after the selection and player position are set.
        this.slotManager.notifyListeners("select");
    }

    /**
     * Opens the system picker for a song; the chosen one is read on the worker (ActionHandler 7,
     * then l_2 9), set as the editor's song, and then after runs.
     */
    public final void pickMusic(LinearLayout content, Function0 after) {
        // The system document picker, limited to openable documents of type audio.
        Intent picker = new Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE");
        picker.setType("audio/*");
        ActionHandler onPicked = new ActionHandler(content, this, after, 7);
        // A false result means no app could handle the picker, and the user is told so.
        if (!this.hostActivity.startActivityForResultCallback(picker, new ActivityResultHandler(this.hostActivity, onPicked))) {
            MainActivity.showMessage(this.hostActivity, "No app found to pick music", 2, 4);
        }
    }

    /**
     * On the worker: reads the picked song into a PCM file (MusicLoader), then on the main thread
     * makes it the editor's song (mode MINE) and runs after, which rebuilds the music section.
     */
    public static void readSong(SlotPanelController panel, android.net.Uri uri, Function0 after) {
        // Runs on the worker; the UI work is posted back to the main thread at the end.
        MainActivity act = panel.activity;
        String name = null;
        // The display name comes from the content resolver; the cursor is closed by
        // try-with-resources and any query failure leaves the name null.
        try (android.database.Cursor cursor = act.getContentResolver().query(uri, new String[]{android.provider.OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        } catch (Throwable ignored) {
        }
        // Falls back to the uri's last path segment when the resolver gives no name.
        if (name == null) name = uri.getLastPathSegment();
        // Song names drop their file extension: "Run.mp3" shows as "Run".
        if (name != null && name.lastIndexOf('.') > 0) name = name.substring(0, name.lastIndexOf('.'));
        ImpulseResponse song;
        try {
            // A failure while decoding becomes a null song rather than an exception on the worker.
            song = app.core.MusicLoader.load(act, uri, name, new app.cache.FalseSupplier());
        } catch (Throwable e) {
            android.util.Log.w("AlphaMusic", "can't read " + uri, e);
            song = null;
        }
        // Copied into a final local for the UI lambda.
        ImpulseResponse loaded = song;
        act.runOnUiThread(() -> {
            if (loaded == null) {
                MainActivity.showMessage(act, "Couldn't read that song. Try another file.", 2, 4);
            } else {
                // A read song replaces the current one and the slot manager is told the audio
                // changed.
                panel.slotManager.setAudioTrack(loaded);
                panel.slotManager.onAudioChanged();
            }
            // after runs whether or not the song loaded, so the section is redrawn in both cases.
            after.invoke();
        });
    }

    // --- formatting -----------------------------------------------------------------------------

    /** Clock text with tenths, e.g. 0:03.4 or 1:12.0. */
    public static String formatTime(double seconds) {
        // NaN and negative times show as 0:00.0.
        if (Double.isNaN(seconds) || seconds < 0) seconds = 0.0;
        // Rounds to whole tenths first, then splits: 72.04 s gives 720 tenths, shown as "1:12.0";
        // 3.44 s gives 34, shown as "0:03.4". Minutes are not capped, so 3700 s shows "61:40.0".
        int tenths = (int) Math.round(seconds * 10);
        return String.format(Locale.US, "%d:%02d.%d", tenths / 600, (tenths / 10) % 60, tenths % 10);
    }

    /** Short length text, e.g. 2.4 s. */
    public static String formatSeconds(double seconds) {
        // One decimal; Locale.US keeps the decimal point a dot on every device.
        return String.format(Locale.US, "%.1f s", seconds);
    }
}
