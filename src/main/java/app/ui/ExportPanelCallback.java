/*
 * Runs every action of a template editor screen through one callback, with `kind` choosing the
 * branch in `invoke`: picking images, going back, opening the export sheet, seeking, a player
 * action, receiving picked URIs, and reacting to named change events. Case 0 passes a kind-5
 * instance as the picker's callback, so the picked list comes back through this same class. The
 * export branch restores saved choices into `Ref` holders. The chip selectors, preset rows, export
 * button and a background codec probe all share those holders. The event branch updates the
 * tracker and views, then pushes the editor's ready listener 600 ms later.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.analysis.PickTask;
import app.analysis.TrackState;
import app.audio.ConvolutionRenderer;
import app.audio.GlPlayer;
import app.audio.MaskMode;
import app.audio.PlayerAction;
import app.audio.QualityLevel;
import app.audio.Resolution;
import app.auth.ExportStartLambda;
import app.auth.ResetButtonsAction;
import app.cache.SlotManager;
import app.cache.SlotState;
import app.cache.TextTag;
import app.cache.TimelineItem;
import app.core.LayoutFactoryKt;
import app.media.MediaItem;
import com.syvivel.app.MainActivity;
import com.syvivel.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Kind values 0 to 5 each have their own branch. Any other value, negative ones included, falls
 * into the default branch, which expects a String event name.
 */
public final class ExportPanelCallback implements kotlin.jvm.functions.Function1 {
    /**
     * Fixed at construction; picks the branch of invoke and so also fixes the argument type that
     * invoke casts to.
     */
    public final int kind;
    /**
     * Editor whose host activity, state, player and views every branch reads or changes.
     */
    public final TemplateEditor owner;

    public ExportPanelCallback(TemplateEditor editor, int kind) {
        this.kind = kind;
        this.owner = editor;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        TemplateEditor editor = this.owner;
        switch (i) {
            case 0:
                View it = (View) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                // availableSlotCount(null) is passed as the picker's count. The new kind-5
                // callback receives the chosen URI list, which then goes through addPickedClips.
                editor.hostActivity.pickImages(true, editor.availableSlotCount(null), new ExportPanelCallback(editor, 5));
                break;
            case 1:
                View it2 = (View) obj;
                Intrinsics.checkNotNullParameter(it2, "it");
                // The editor is closed only when handleBack reports that it did not consume the
                // press itself.
                if (!editor.handleBack()) {
                    editor.hostActivity.popScreen();
                }
                return Unit.INSTANCE;
            case 2:
                ExportPreset exportPreset = ExportPreset.INSTAGRAM;
                View it3 = (View) obj;
                Intrinsics.checkNotNullParameter(it3, "it");
                // Export opens only when countActiveSlots equals the number of template items.
                // Otherwise the else branch tells the user how many slots are empty and jumps to
                // the first one.
                if (editor.editorState.countActiveSlots() == editor.editorState.template.items.size()) {
                    // Playback is paused and the trim editor closed before the sheet is built on
                    // top of the editor.
                    editor.player.pause();
                    editor.closeTrimEditor();
                    // The ExportPanel is created on the first export and cached in
                    // editor.exporter, so later exports reuse the same panel, prefs and worker.
                    ExportPanel exportPanel = editor.exporter;
                    if (exportPanel == null) {
                        exportPanel = new ExportPanel(editor);
                        editor.exporter = exportPanel;
                    }
                    // The only frame rates offered. Both the template rate and a saved rate must
                    // be in this list to be used.
                    List<Integer> frameRates = a4.i_2.b(new Integer[]{24, 25, 30, 50, 60});
                    // The parser stores the template's frame rate in width (see VideoExporter.outputSize).
                    int templateFps = exportPanel.project.fps;
                    // Example: a template at 25 keeps 25 as the fallback, while a template at 29
                    // falls back to 30.
                    int fallbackFps = frameRates.contains(Integer.valueOf(templateFps)) ? templateFps : 30;
                    // Saved choices fall back to their defaults when missing or unknown
                    Ref.ObjectRef refInstance = new Ref.ObjectRef();
                    Object savedResolution;
                    try {
                        // valueOf throws for any name that is not a Resolution constant. The
                        // Throwable is wrapped in z3.Failure, and the instanceof check below swaps
                        // in R1080.
                        savedResolution = Resolution.valueOf(exportPanel.prefs.getString("ex.res", "R1080"));
                    } catch (Throwable e) {
                        savedResolution = new z3.Failure(e);
                    }
                    refInstance.element = savedResolution instanceof z3.Failure ? Resolution.R1080 : savedResolution;
                    Ref.IntRef intRef = new Ref.IntRef();
                    int savedFps = exportPanel.prefs.getInt("ex.fps", fallbackFps);
                    // A saved rate outside the list, such as 48, is replaced by fallbackFps
                    // instead of being offered as a choice.
                    intRef.element = !frameRates.contains(Integer.valueOf(savedFps)) ? fallbackFps : savedFps;
                    Ref.ObjectRef refInstance2 = new Ref.ObjectRef();
                    Object savedQuality;
                    try {
                        savedQuality = QualityLevel.valueOf(exportPanel.prefs.getString("ex.q", "REC"));
                    } catch (Throwable e) {
                        savedQuality = new z3.Failure(e);
                    }
                    refInstance2.element = savedQuality instanceof z3.Failure ? QualityLevel.REC : savedQuality;
                    Ref.BooleanRef boolRef = new Ref.BooleanRef();
                    // False selects the H.264 chip and true the HEVC chip in the codec row below.
                    boolRef.element = exportPanel.prefs.getBoolean("ex.hevc", false);
                    Ref.ObjectRef refInstance3 = new Ref.ObjectRef();
                    Object savedPreset;
                    try {
                        savedPreset = ExportPreset.valueOf(exportPanel.prefs.getString("ex.preset", "INSTAGRAM"));
                    } catch (Throwable e) {
                        savedPreset = new z3.Failure(e);
                    }
                    refInstance3.element = savedPreset instanceof z3.Failure ? exportPreset : savedPreset;
                    // Starts at a4.u_2.c. The holder, not the value, goes to the handlers, the
                    // export button and the probe task, so each of them sees a later replacement.
                    Ref.ObjectRef optionsRef = new Ref.ObjectRef();
                    optionsRef.element = a4.u_2.c;
                    // A BooleanRef starts false. It is shared only by the frame-rate refresher and
                    // the probe task.
                    Ref.BooleanRef loadedRef = new Ref.BooleanRef();
                    // Holders for the resolution, quality, codec and frame-rate selectors.
                    // Handlers built before a selector exists capture the holder, which is filled
                    // once that selector is constructed.
                    Ref.ObjectRef refInstance4 = new Ref.ObjectRef();
                    Ref.ObjectRef refInstance5 = new Ref.ObjectRef();
                    Ref.ObjectRef refInstance6 = new Ref.ObjectRef();
                    Ref.ObjectRef refInstance7 = new Ref.ObjectRef();
                    // Maps each preset to its row. It is filled in display order at the two put
                    // calls and handed to every handler that updates rows.
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    MainActivity context = exportPanel.context;
                    LinearLayout customOptions = LayoutFactoryKt.createVerticalLayoutDefaults(context, LayoutFactoryKt.contextDpToPxInt(context, 16), 1);
                    // Visibility 8 is View.GONE, so the custom settings stay hidden until
                    // setExpanded opens them.
                    customOptions.setVisibility(8);
                    customOptions.setPadding(0, LayoutFactoryKt.contextDpToPxInt(exportPanel.context, 8), 0, LayoutFactoryKt.contextDpToPxInt(exportPanel.context, 16));
                    // One chevron is shared by the custom row and setExpanded, so both change the
                    // same icon.
                    ImageView chevron = LayoutFactoryKt.createIcon(exportPanel.context, R.drawable.ic_chevron_right, 20, AppColors.colorMuted());
                    // Built over the preset holder and handed to all four selector handlers.
                    ResetButtonsAction resetAction = new ResetButtonsAction(refInstance3, 2);
                    MainActivity mainActivity = exportPanel.context;
                    Resolution[] resolutions = Resolution.values();
                    ArrayList arrayList = new ArrayList(resolutions.length);
                    for (Resolution resolution : resolutions) {
                        // Each choice is a Triple of value, label and hint. Resolutions carry an
                        // empty hint.
                        arrayList.add(new kotlin.Triple(resolution, resolution.label, ""));
                    }
                    Object selectedResolution = refInstance.element;
                    // When this resolution handler is built, refInstance5 (quality) is still null.
                    // It is filled further down, before any chip can be tapped.
                    StateUpdateHandler stateUpdateHandler = new StateUpdateHandler(refInstance, resetAction, refInstance5, intRef, boolRef, refInstance4, optionsRef, linkedHashMap, refInstance3, exportPanel, fallbackFps, refInstance2);
                    refInstance4.element = new ChipSelector(mainActivity, arrayList, selectedResolution, stateUpdateHandler);
                    MainActivity mainActivity2 = exportPanel.context;
                    ArrayList arrayList2 = new ArrayList(a4.m_2.p(frameRates));
                    for (Integer rate : frameRates) {
                        int fps = rate.intValue();
                        // Only the chip equal to the template's fps gets the "Template" hint. A
                        // template rate outside the list marks no chip.
                        arrayList2.add(new kotlin.Triple(Integer.valueOf(fps), String.valueOf(fps), fps == exportPanel.project.fps ? "Template" : ""));
                    }
                    Integer selectedFps = intRef.element;
                    // The frame-rate selector gets an EncoderRefresher instead of a
                    // StateUpdateHandler. It also receives loadedRef, the codec holder,
                    // customOptions and the chevron.
                    EncoderRefresher encoderRefresher = new EncoderRefresher(intRef, resetAction, exportPanel, optionsRef, loadedRef, refInstance6, boolRef, refInstance, refInstance3, refInstance5, refInstance4, linkedHashMap, fallbackFps, refInstance2, refInstance7, customOptions, chevron);
                    refInstance7.element = new ChipSelector(mainActivity2, arrayList2, selectedFps, encoderRefresher);
                    MainActivity mainActivity3 = exportPanel.context;
                    QualityLevel[] qualityLevels = QualityLevel.values();
                    ArrayList arrayList3 = new ArrayList(qualityLevels.length);
                    for (QualityLevel qualityLevel : qualityLevels) {
                        arrayList3.add(new kotlin.Triple(qualityLevel, qualityLevel.label, ""));
                    }
                    Object selectedQuality = refInstance2.element;
                    StateUpdateHandler stateUpdateHandler2 = new StateUpdateHandler(refInstance2, resetAction, refInstance5, refInstance, intRef, boolRef, refInstance4, optionsRef, linkedHashMap, refInstance3, exportPanel, fallbackFps);
                    refInstance5.element = new ChipSelector(mainActivity3, arrayList3, selectedQuality, stateUpdateHandler2);
                    MainActivity mainActivity4 = exportPanel.context;
                    kotlin.Triple[] codecChoices = new kotlin.Triple[2];
                    // The Boolean value matches the saved ex.hevc flag, so the selected chip
                    // follows the stored preference.
                    codecChoices[0] = new kotlin.Triple(Boolean.FALSE, "H.264", "Plays everywhere");
                    codecChoices[1] = new kotlin.Triple(Boolean.TRUE, "HEVC", "Smaller file, newer phones");
                    List listB = a4.i_2.b(codecChoices);
                    Boolean selectedCodec = boolRef.element;
                    StateUpdateHandler stateUpdateHandler3 = new StateUpdateHandler(boolRef, resetAction, refInstance5, refInstance, intRef, refInstance4, optionsRef, linkedHashMap, refInstance3, exportPanel, fallbackFps, refInstance2);
                    refInstance6.element = new ChipSelector(mainActivity4, listB, selectedCodec, stateUpdateHandler3);
                    // Every holder was filled above, so these checks pass. They only unwrap each
                    // holder for segmentRow.
                    ChipSelector chipSelector = (ChipSelector) refInstance4.element;
                    if (chipSelector == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resSeg");
                        throw null;
                    }
                    // The rows go into the hidden block in the order Resolution, Frame rate,
                    // Bitrate, Codec.
                    customOptions.addView(ExportPanel.segmentRow(exportPanel, "Resolution", chipSelector));
                    ChipSelector chipSelector2 = (ChipSelector) refInstance7.element;
                    if (chipSelector2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("fpsSeg");
                        throw null;
                    }
                    customOptions.addView(ExportPanel.segmentRow(exportPanel, "Frame rate", chipSelector2));
                    ChipSelector chipSelector3 = (ChipSelector) refInstance5.element;
                    if (chipSelector3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("qSeg");
                        throw null;
                    }
                    customOptions.addView(ExportPanel.segmentRow(exportPanel, "Bitrate", chipSelector3));
                    ChipSelector chipSelector4 = (ChipSelector) refInstance6.element;
                    if (chipSelector4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("codecSeg");
                        throw null;
                    }
                    customOptions.addView(ExportPanel.segmentRow(exportPanel, "Codec", chipSelector4));
                    LinearLayout presetList = LayoutFactoryKt.createVerticalLayoutDefaults(exportPanel.context, 0, 3);
                    // The three standard presets come first, each row recorded in the map under
                    // its preset.
                    for (ExportPreset exportPreset2 : (List<ExportPreset>) a4.i_2.b(new ExportPreset[]{exportPreset, ExportPreset.SMALL, ExportPreset.MAX})) {
                        LinearLayout presetRow = ExportPanel.presetRow(fallbackFps, chevron, customOptions, linkedHashMap, exportPreset2, exportPanel, boolRef, intRef, refInstance3, refInstance5, refInstance, refInstance4, optionsRef, refInstance2, refInstance7, refInstance6);
                        linkedHashMap.put(exportPreset2, presetRow);
                        presetList.addView(presetRow, LayoutFactoryKt.createLinearParams(-1, -2, 0, 0, 0, LayoutFactoryKt.contextDpToPxInt(exportPanel.context, 2), 188));
                    }
                    MainActivity mainActivity5 = exportPanel.context;
                    View separator = new View(mainActivity5);
                    separator.setBackgroundColor(AppColors.colorDivider());
                    presetList.addView(separator, LayoutFactoryKt.createLinearParams(-1, 1, 0, LayoutFactoryKt.contextDpToPxInt(exportPanel.context, 8), 0, LayoutFactoryKt.contextDpToPxInt(exportPanel.context, 8), 172));
                    ExportPreset customPreset = ExportPreset.CUSTOM;
                    // The CUSTOM row follows a divider, and its settings block is added right
                    // after it so expanding shows the options under that row.
                    LinearLayout rowCustom = ExportPanel.presetRow(fallbackFps, chevron, customOptions, linkedHashMap, customPreset, exportPanel, boolRef, intRef, refInstance3, refInstance5, refInstance, refInstance4, optionsRef, refInstance2, refInstance7, refInstance6);
                    presetList.addView(rowCustom);
                    linkedHashMap.put(customPreset, rowCustom);
                    presetList.addView(customOptions);
                    MainActivity mainActivity6 = exportPanel.context;
                    View separator2 = new View(mainActivity6);
                    separator2.setBackgroundColor(AppColors.colorDivider());
                    presetList.addView(separator2, LayoutFactoryKt.createLinearParams(-1, 1, 0, LayoutFactoryKt.contextDpToPxInt(exportPanel.context, 8), 0, 0, 236));
                    // A saved CUSTOM choice opens the sheet with its settings already expanded.
                    if (refInstance3.element == customPreset) {
                        ExportPanel.setExpanded(customOptions, chevron, true);
                    }
                    ConvolutionRenderer audioSettings = exportPanel.host.editorState.audioSettings;
                    TextTag textTag = exportPanel.project.tag;
                    String song = null;
                    // song stays null when the project has no tag or when s4.f_2.k matches the
                    // tag's source.
                    if (textTag != null) {
                        String source = textTag.source;
                        if (!s4.f_2.k(source)) {
                            song = source;
                        }
                    }
                    String audioLine;
                    // Example: mode MINE with a null sampleSource, or ORIGINAL with a null
                    // description, both end at "Sound effects only". ORIGINAL with a description
                    // names the song only when song is non-null.
                    if (audioSettings.mode == MaskMode.ORIGINAL && exportPanel.project.description != null) {
                        audioLine = song != null ? "Includes the song \u00b7 Instagram start ".concat(song)
                                : "Includes the song and the film lines";
                    } else if (audioSettings.mode == MaskMode.MINE && audioSettings.sampleSource != null) {
                        audioLine = "Your music: ".concat(audioSettings.sampleSource.label);
                    } else {
                        audioLine = "Sound effects only";
                    }
                    MainActivity mainActivity7 = exportPanel.context;
                    LinearLayout footerRow = LayoutFactoryKt.createHorizontalLayoutDefaults(mainActivity7, LayoutFactoryKt.contextDpToPxInt(mainActivity7, 8), 2);
                    footerRow.addView(LayoutFactoryKt.createIcon(exportPanel.context, R.drawable.ic_music, 16, AppColors.accent()));
                    footerRow.addView(LayoutFactoryKt.createStyledTextViewDefaults(exportPanel.context, audioLine, 13.5f, AppColors.colorMuted(), null, 1, 40), LayoutFactoryKt.createLinearParams(0, -2, 0, 0, 0, 0, 248));
                    // The holder is filled only after showSheet returns. The export action is
                    // created before that, so it can reach the sheet only through this holder.
                    Ref.ObjectRef sheetRef = new Ref.ObjectRef();
                    MainActivity mainActivity8 = exportPanel.context;
                    ButtonStyle buttonStyle = ButtonStyle.ACCENT;
                    // The action receives the choice holders rather than their values, so a press
                    // reads whatever the chips hold at that moment.
                    LinearLayout exportButton = LayoutFactoryKt.createActionRow(mainActivity8, "Export video", buttonStyle, R.drawable.ic_export, true, new ExportStartLambda(optionsRef, refInstance, boolRef, exportPanel, intRef, refInstance2, refInstance3, sheetRef));
                    // The preset list is the sheet body, and the audio line and export button are
                    // passed as its trailing rows.
                    sheetRef.element = MainActivity.showSheet(exportPanel.activity, "Export", presetList, a4.i_2.b(new LinearLayout[]{footerRow, exportButton}), null, 40);
                    Object selectedPreset = refInstance3.element;
                    // This runs after the sheet is shown. A saved standard preset goes through
                    // applyPreset with every holder and the map, while a saved CUSTOM only gets
                    // refreshRows.
                    if (selectedPreset != customPreset) {
                        ExportPanel.applyPreset(fallbackFps, chevron, customOptions, linkedHashMap, (ExportPreset) selectedPreset, exportPanel, boolRef, intRef, refInstance3, optionsRef, refInstance, refInstance2, refInstance4, refInstance7, refInstance5, refInstance6);
                    } else {
                        ExportPanel.refreshRows(refInstance5, refInstance, intRef, boolRef, refInstance4, optionsRef, linkedHashMap, refInstance3, exportPanel, fallbackFps, refInstance2);
                    }
                    // The probe is handed to exportPanel.worker with the same holders as the
                    // frame-rate refresher, after the sheet is already on screen.
                    exportPanel.worker.execute(new CodecProbeTask(intRef, exportPanel, optionsRef, loadedRef, refInstance6, boolRef, refInstance, refInstance3, refInstance5, refInstance4, linkedHashMap, fallbackFps, refInstance2, refInstance7, customOptions, chevron));
                } else {
                    ArrayList items = editor.template.items;
                    ArrayList unfilled = new ArrayList();
                    // Unfilled items are those with no entry in slotStates. Example: 5 items with
                    // 2 filled leaves 3, giving "Add clips to 3 more slots first", and 1 left
                    // gives "slot".
                    for (Object next : items) {
                        if (editor.editorState.slotStates.get(((TimelineItem) next).id) == null) {
                            unfilled.add(next);
                        }
                    }
                    // The first message is used only when no slot is filled at all; its text is
                    // built by androidx.emoji2.text.t_2.j from the item count.
                    MainActivity.showMessage(editor.hostActivity,
                            unfilled.size() == editor.template.items.size()
                            ? androidx.emoji2.text.t_2.j("Add your ", editor.template.items.size(), " clips first")
                            : "Add clips to " + unfilled.size() + " more slot" + (unfilled.size() != 1 ? "s" : "") + " first",
                            2, 4);
                    // get(0) relies on at least one item lacking a slot state whenever
                    // countActiveSlots reported fewer than all items.
                    TimelineItem slot = (TimelineItem) unfilled.get(0);
                    String slotId = slot.id;
                    Intrinsics.checkNotNullParameter(slotId, "id");
                    SlotManager slotManager = editor.editorState;
                    // Setting mainSlotId before notifying "select" lets listeners read the new
                    // selection. The strip then scrolls to the slot and playback seeks to its
                    // start.
                    slotManager.mainSlotId = slotId;
                    slotManager.notifyListeners("select");
                    editor.scrollToSlot(slotId);
                    TemplateEditor.seekToSlotStart(editor, slot);
                }
                return Unit.INSTANCE;
            case 3:
                double d = ((Double) obj).doubleValue();
                editor.player.seekTo(d);
                // The label is formatted from the same value the player was sought to, so both
                // stay in step.
                editor.currentTimeLabel.setText(a4.l_2.g(d));
                break;
            case 4:
                View it5 = (View) obj;
                Intrinsics.checkNotNullParameter(it5, "it");
                GlPlayer glPlayer = editor.player;
                // Posting PlayerAction kind 2 runs it on glHandler's thread instead of the
                // caller's.
                glPlayer.glHandler.post(new PlayerAction(glPlayer, 2));
                break;
            case 5:
                List uris = (List) obj;
                Intrinsics.checkNotNullParameter(uris, "uris");
                // An empty list, as when nothing was chosen, adds nothing.
                if (!uris.isEmpty()) {
                    TemplateEditor.addPickedClips(editor, uris, null, 6);
                }
                return Unit.INSTANCE;
            default:
                SlotPanelController slotPanelController = editor.playbackController;
                GlPlayer glPlayer2 = editor.player;
                String what = (String) obj;
                Intrinsics.checkNotNullParameter(what, "what");
                // Event names that need a redraw request one from the player. "select" changes
                // only markers, highlights and the slot panel.
                switch (what) {
                    case "select":
                        editor.updateSelectionMarkers();
                        editor.refreshTrackHighlights();
                        slotPanelController.refresh();
                        break;
                    case "trim":
                        // A trim changes slot lengths, so the strip is rebuilt before rendering.
                        editor.rebuildSlotStrip();
                        glPlayer2.requestRender();
                        break;
                    case "fit":
                    case "text":
                    case "audio":
                        glPlayer2.requestRender();
                        break;
                    case "media": {
                        // Start tracking newly placed videos and drop tracks whose slot no longer holds one
                        app.analysis.SlotManager tracker = editor.importer;
                        HashMap<String, TrackState> slots = tracker.slots;
                        SlotManager data = tracker.data;
                        ArrayList<TimelineItem> slotItems = data.template.items;
                        // Each template item is checked. A slot with no state or a non-video item
                        // loses its track if it had one. A video slot keeps its track only when
                        // the track's mid equals the item's uriString.
                        for (TimelineItem tagSlot : slotItems) {
                            ConcurrentHashMap slotStates = data.slotStates;
                            SlotState slotState = (SlotState) slotStates.get(tagSlot.id);
                            TrackState videoTrack = slots.get(tagSlot.id);
                            if (slotState == null || !slotState.item.isVideo()) {
                                if (videoTrack != null) {
                                    tracker.removeSlot(tagSlot.id);
                                }
                            } else {
                                MediaItem item = slotState.item;
                                // Example: a slot tracking video A that now holds video B fails
                                // the equality check. A's track is removed, B gets a fresh track,
                                // listeners hear the slot id, and a PickTask is queued.
                                if (videoTrack == null || !Intrinsics.areEqual(videoTrack.mid, item.uriString)) {
                                    tracker.removeSlot(tagSlot.id);
                                    TrackState track = new TrackState(item.uriString);
                                    // A draft being restored keeps its saved trim: its track starts locked.
                                    track.locked = editor.restoring;
                                    slots.put(tagSlot.id, track);
                                    tracker.notifyListeners(tagSlot.id);
                                    // Posting to mainHandler runs the pick after the current event
                                    // finishes, once the new track is already in slots.
                                    tracker.mainHandler.post(new PickTask(tracker, tagSlot.id, 0));
                                }
                            }
                        }
                        // The views refresh after the tracker is in sync, so highlights reflect
                        // the tracks just added or removed.
                        editor.rebuildSlotStrip();
                        editor.refreshEmptyState();
                        editor.refreshTrackHighlights();
                        slotPanelController.refresh();
                        glPlayer2.requestRender();
                        break;
                    }
                    // Unknown event names change nothing but still reach the reschedule below.
                    default:
                        break;
                }
                View view = editor.rootView;
                Runnable runnable = editor.readyListener;
                // Removing and reposting the same Runnable debounces it. Example: events at 0 ms
                // and 400 ms give one run at 1000 ms.
                view.removeCallbacks(runnable);
                view.postDelayed(runnable, 600L);
                break;
        }
        return Unit.INSTANCE;
    }
}
