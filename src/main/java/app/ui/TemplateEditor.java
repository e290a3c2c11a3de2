/*
 * Runs the template editor screen: a preview surface drawn by a GL player, a transport row with a
 * scrubber, a strip with one card per template slot, an area for the open bottom tab's panel, and
 * a tab bar. Picked files are read by probeMedia and loadThumbnail on a single-thread worker.
 * assignClipsToSlots then writes them into the shared SlotManager on the main thread and asks the
 * player to prepare each filled slot. Draft restore takes the same worker-then-main-thread path,
 * and saveDraft writes the state back out on back and on hide. Exports must pass sign-in and
 * unlock checks, and the settings are parked as a pending export until both pass; onDestroy then
 * tears down the player, importer, panels and executors in turn.
 */
package app.ui;

import kotlin.jvm.internal.Ref;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivel.app.MainActivity;
import com.syvivel.app.R;
import app.auth.ActiveScreen;
import app.auth.ActionHandler;
import app.auth.AuthApi;
import app.auth.NamedThreadFactory;
import app.auth.ReelActionLambda;
import app.cache.EffectTemplate;
import app.cache.HttpCache;
import app.cache.SlotManager;
import app.cache.SlotState;
import app.cache.TaskRunnable;
import app.cache.TemplateSpec;
import app.cache.TimelineItem;
import app.cache.Template;
import app.audio.ExportSettings;
import app.audio.GlPlayer;
import app.audio.MaskMode;
import app.audio.ReleaseTask;
import app.audio.VideoExporter;
import app.analysis.LoadStatus;
import app.analysis.TrackState;
import app.core.DataCache;
import app.core.DraftStore;
import app.core.LayoutFactoryKt;
import app.core.PremiumPlanChecker;
import app.core.ProjectJson;
import app.media.MediaItem;
import app.util.CachedResult;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TemplateEditor extends ActiveScreen {
    public final MainActivity activity;
    /**
     * Shared slot state: filled slots, slot texts, audio settings and the main slot id. The
     * player, importer, panel controller, slot strip and draft saving all read it.
     */
    public final SlotManager editorState;
    public final GlPlayer player;
    /**
     * Import tracker whose slots map is pruned by exportWithSettings and whose running task, queue
     * and executor are stopped in onDestroy.
     */
    public final app.analysis.SlotManager importer;
    /**
     * A single thread, so imports and draft restores run one at a time in the order they were
     * submitted. onDestroy stops it with shutdownNow.
     */
    public final ExecutorService worker;
    public final EffectTemplate template;
    /**
     * Key of the open bottom tab ("media", "trim", "text" or "music"), compared with the
     * trackViews keys, or null when no tab panel is open.
     */
    public String selectedSlotId;
    /**
     * Settings of an export that is waiting on sign-in or unlock, or null when nothing is waiting.
     * setPendingExport sets it, and onResume and startExport read it.
     */
    public ExportSettings exportSettings;
    /**
     * Created by the first export that passes every check, reused after that, and also checked by
     * handleBack and onDestroy.
     */
    public ExportPanel exporter;
    /**
     * Present only while no slot is filled and the panel has not been folded away.
     * refreshEmptyState creates it and removes it.
     */
    public ReelPreviewController vaiPanel;
    public final AspectRatioLayout previewContainer;
    public final ImageView playButton;
    public final TextView currentTimeLabel;
    public final TextView totalDurationLabel;
    public final TimelineView scrubber;
    public final LinearLayout slotStrip;
    public final HorizontalScrollView slotScroller;
    public final FrameLayout trimContainer;
    /**
     * Maps each bottom tab key to its tab view. The four keys come from the tab list built in the
     * constructor.
     */
    public final HashMap<String, LinearLayout> trackViews;
    public final SlotPanelController playbackController;
    public final FrameLayout rootView;
    public final FrameLayout overlayLayer;
    public final String draftId;
    /**
     * True only while restoreDraft puts a draft's clips back on the main thread.
     */
    public boolean restoring;
    /** Whether the preview was playing when the app went to the background. */
    public boolean wasPlaying;
    public final TemplateSpec draft;
    public final LinearLayout previewHint;
    public final LinearLayout emptyStateBar;
    public final ImageView playPauseButton;
    /**
     * Function0 cleanups. onDestroy runs each one once.
     */
    public final ArrayList disposables;
    public final LinearLayout loadingBanner;
    public final RefreshRunnable readyListener;

    /**
     * Builds the whole view tree and wires its callbacks. For a draft, it then copies the texts
     * and audio settings at once and restores the clips on the worker. The slot strip, the empty
     * state and the tab highlights are first drawn before rootView is assigned, so those three
     * methods must not read rootView.
     */
    public TemplateEditor(MainActivity mainActivity, EffectTemplate effectTemplate, TemplateSpec templateSpec) {
        super(mainActivity);
        Intrinsics.checkNotNullParameter(mainActivity, "act");
        Intrinsics.checkNotNullParameter(effectTemplate, "T");
        this.template = effectTemplate;
        this.draft = templateSpec;
        // Sets a static flag on AppColors, so it stays set for every screen after this one until
        // other code changes it.
        AppColors.forceDarkMode = true;

        String resolvedId;
        // A draft keeps its own id, which saveDraft and deleteDraft use as the key. A new edit
        // takes the first 12 characters of a random UUID: "3f2a9c1e-7b4d-…" gives "3f2a9c1e-7b4".
        if (templateSpec == null || (resolvedId = templateSpec.id) == null) {
            String string = UUID.randomUUID().toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            resolvedId = kotlin.text.StringsKt.take(string, 12);
        }
        this.draftId = resolvedId;
        // Carries over an export that was pending when the draft was saved, so onResume can retry
        // it after a restart.
        this.exportSettings = templateSpec != null ? templateSpec.exportSettings : null;
        this.activity = mainActivity;
        this.editorState = new SlotManager(mainActivity, effectTemplate);
        this.player = new GlPlayer(mainActivity, editorState, DataCache.getCache(), this);
        this.importer = new app.analysis.SlotManager(mainActivity, editorState);
        this.worker = Executors.newSingleThreadExecutor(new NamedThreadFactory(7));

        TextureView textureView = new TextureView(mainActivity);
        // The aspect ratio is the template width over its height, so 1080 by 1920 gives 0.5625.
        // The float cast matters because integer division would give 0.
        AspectRatioLayout aspectContainer = new AspectRatioLayout(mainActivity, (float) effectTemplate.width / effectTemplate.height, true);
        this.previewContainer = aspectContainer;

        ImageView playIcon = LayoutFactoryKt.createIcon(mainActivity, R.drawable.ic_play, 34, AppColors.colorTextSecondary());
        this.playButton = playIcon;

        LinearLayout hintChip = LayoutFactoryKt.createChipDefaults(mainActivity, "", 0, 0, 0.0F, 30);
        this.previewHint = hintChip;

        LinearLayout loadingBanner = LayoutFactoryKt.createHorizontalLayout(mainActivity, LayoutFactoryKt.contextDpToPx(mainActivity, 8), 17);
        this.loadingBanner = loadingBanner;

        LinearLayout emptyStateBar = LayoutFactoryKt.createVerticalLayoutDefaults(mainActivity, LayoutFactoryKt.contextDpToPx(mainActivity, 12), 1);
        emptyStateBar.setGravity(17);
        this.emptyStateBar = emptyStateBar;

        // One callback class serves back, export, scrub and play/pause, with a different selector
        // number for each control.
        ImageView playPauseButton = LayoutFactoryKt.createIconButtonDefaults(mainActivity, R.drawable.ic_play, "Play", new ExportPanelCallback(this, 4));
        this.playPauseButton = playPauseButton;

        // Starts at "0:00.0"; setPlayhead rewrites it as playback moves.
        TextView currentTime = LayoutFactoryKt.createStyledTextViewDefaults(mainActivity, "0:00.0", 13.5F, AppColors.colorTextSecondary(), AppColors.mediumFallbackFont, 0, 48);
        this.currentTimeLabel = currentTime;

        TextView totalDuration = LayoutFactoryKt.createStyledTextViewDefaults(mainActivity, a4.l_2.f(effectTemplate.duration), 13.5F, AppColors.colorIconGray(), AppColors.mediumFallbackFont, 0, 48);
        this.totalDurationLabel = totalDuration;

        TimelineView scrubberView = new TimelineView(mainActivity);
        this.scrubber = scrubberView;

        LinearLayout slotStripLayout = new LinearLayout(mainActivity);
        slotStripLayout.setOrientation(0);
        slotStripLayout.setPadding(LayoutFactoryKt.contextDpToPx(mainActivity, 12), 0, LayoutFactoryKt.contextDpToPx(mainActivity, 12), 0);
        this.slotStrip = slotStripLayout;

        this.slotScroller = new HorizontalScrollView(mainActivity);
        this.trimContainer = new FrameLayout(mainActivity);
        this.trackViews = new HashMap<>();

        // The controller gets this editor, both activity references, the shared state and the
        // template. It also gets its own single-thread executor and cache map, so its background
        // work does not queue behind imports on the editor worker.
        SlotPanelController panelController = new SlotPanelController();
        panelController.editor = this;
        panelController.activity = activity;
        panelController.hostActivity = this.hostActivity;
        panelController.slotManager = editorState;
        panelController.template = template;
        panelController.worker = Executors.newSingleThreadExecutor(new NamedThreadFactory(8));
        panelController.cache = new HashMap<>();
        this.playbackController = panelController;

        this.disposables = new ArrayList();
        FrameLayout overlayLayer = new FrameLayout(mainActivity);
        this.overlayLayer = overlayLayer;

        FrameLayout rootLayout = new FrameLayout(mainActivity);

        // Top Bar
        LinearLayout topBar = LayoutFactoryKt.createHorizontalLayoutDefaults(mainActivity, LayoutFactoryKt.contextDpToPx(mainActivity, 6), 2);
        topBar.setMinimumHeight(LayoutFactoryKt.contextDpToPx(mainActivity, 56));
        topBar.setPadding(LayoutFactoryKt.contextDpToPx(mainActivity, 4), 0, LayoutFactoryKt.contextDpToPx(mainActivity, 12), 0);

        ImageView backButton = LayoutFactoryKt.createIconButtonDefaults(mainActivity, R.drawable.ic_back, "Back to templates", new ExportPanelCallback(this, 1));
        topBar.addView(backButton);

        LinearLayout titleLayout = LayoutFactoryKt.createVerticalLayoutDefaults(mainActivity, LayoutFactoryKt.contextDpToPx(mainActivity, 2), 1);
        titleLayout.addView(LayoutFactoryKt.createStyledTextViewDefaults(mainActivity, effectTemplate.name, 15.5F, AppColors.colorTextSecondary(), AppColors.boldFont, 1, 32));
        // A five-slot template reads as its formatted duration followed by " · 5 slots".
        titleLayout.addView(LayoutFactoryKt.createStyledTextViewDefaults(mainActivity, a4.l_2.f(effectTemplate.duration) + " · " + effectTemplate.items.size() + " slots", 12.0F, AppColors.colorIconGray(), null, 0, 56));
        topBar.addView(titleLayout, LayoutFactoryKt.createLinearParams(0, -2, 0, 0, 0, 0, 248));

        View exportButton = LayoutFactoryKt.createActionRowDefaults(mainActivity, "Export", ButtonStyle.ACCENT, R.drawable.ic_export, new ExportPanelCallback(this, 2), 8);
        topBar.addView(exportButton);

        // Main Preview TextureView
        textureView.setSurfaceTextureListener(new TextureListener(this));
        textureView.setOpaque(true);

        aspectContainer.setBackground(LayoutFactoryKt.createRoundedDrawable(-16777216, LayoutFactoryKt.contextDpToPx(mainActivity, 14), 0, 0));
        LayoutFactoryKt.setRoundedOutline(aspectContainer, LayoutFactoryKt.contextDpToPx(mainActivity, 14));
        // Children of the aspect container stack in the order they are added: texture view, play
        // icon, hint chip, loading banner, then the empty-state bar. refreshEmptyState later
        // inserts the preview panel at index 1, just above the texture view.
        aspectContainer.addView(textureView, LayoutFactoryKt.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));

        // Large center play button overlay
        playIcon.setBackground(LayoutFactoryKt.createRoundedDrawable(-1946157056, LayoutFactoryKt.contextDpToPx(mainActivity, 40), 0, 0));
        playIcon.setPadding(LayoutFactoryKt.contextDpToPx(mainActivity, 20), LayoutFactoryKt.contextDpToPx(mainActivity, 20), LayoutFactoryKt.contextDpToPx(mainActivity, 16), LayoutFactoryKt.contextDpToPx(mainActivity, 20));
        aspectContainer.addView(playIcon, LayoutFactoryKt.createFrameParamsDefaults(
                LayoutFactoryKt.contextDpToPx(mainActivity, 80),
                LayoutFactoryKt.contextDpToPx(mainActivity, 80),
                17, 0, 0, 0, 0, 120
        ));

        // Preview Hint Chip
        aspectContainer.addView(hintChip, LayoutFactoryKt.createFrameParamsDefaults(-2, -2, 8388659, LayoutFactoryKt.contextDpToPx(mainActivity, 10), LayoutFactoryKt.contextDpToPx(mainActivity, 10), 0, 0, 96));

        // Loading banner inside preview
        loadingBanner.setPadding(LayoutFactoryKt.contextDpToPx(mainActivity, 12), LayoutFactoryKt.contextDpToPx(mainActivity, 7), LayoutFactoryKt.contextDpToPx(mainActivity, 14), LayoutFactoryKt.contextDpToPx(mainActivity, 7));
        loadingBanner.setBackground(LayoutFactoryKt.createRoundedDrawable(-654311424, LayoutFactoryKt.contextDpToPx(mainActivity, 99), 0, 0));

        android.widget.ProgressBar spinner = new android.widget.ProgressBar(mainActivity);
        spinner.setIndeterminate(true);
        spinner.setIndeterminateTintList(android.content.res.ColorStateList.valueOf(-10742));
        loadingBanner.addView(spinner, LayoutFactoryKt.createLinearParams(LayoutFactoryKt.contextDpToPx(mainActivity, 16), LayoutFactoryKt.contextDpToPx(mainActivity, 16), 0, 0, 0, 0, 252));

        TextView text = LayoutFactoryKt.createStyledTextViewDefaults(mainActivity, "", 13.0F, AppColors.colorTextSecondary(), AppColors.mediumFont, 0, 48);
        // The "t" tag lets showLoadingMessage find this text view again without holding a field
        // for it.
        text.setTag("t");
        loadingBanner.addView(text);

        // Hidden until showLoadingMessage receives a non-null message.
        loadingBanner.setVisibility(8);
        aspectContainer.addView(loadingBanner, LayoutFactoryKt.createFrameParamsDefaults(-2, -2, 8388661, 0, LayoutFactoryKt.contextDpToPx(mainActivity, 10), LayoutFactoryKt.contextDpToPx(mainActivity, 10), 0, 64));

        // Empty state container
        emptyStateBar.setPadding(LayoutFactoryKt.contextDpToPx(mainActivity, 18), 0, LayoutFactoryKt.contextDpToPx(mainActivity, 18), 0);
        aspectContainer.addView(emptyStateBar, LayoutFactoryKt.createFrameParamsDefaults(-1, -2, 17, 0, 0, 0, 0, 120));

        textureView.setOnClickListener(new DispatchClickListener(0, this));

        // Preview holder layout
        FrameLayout previewHolder = new FrameLayout(mainActivity);
        previewHolder.setPadding(LayoutFactoryKt.contextDpToPx(mainActivity, 16), LayoutFactoryKt.contextDpToPx(mainActivity, 6), LayoutFactoryKt.contextDpToPx(mainActivity, 16), LayoutFactoryKt.contextDpToPx(mainActivity, 6));
        previewHolder.addView(aspectContainer, LayoutFactoryKt.createFrameParamsDefaults(-1, -1, 17, 0, 0, 0, 0, 120));

        // Scrubber setup
        scrubberView.setDuration(effectTemplate.duration);

        // Puts a tick at the start time of every item except the first. Items starting at 0, 1.2
        // and 2.8 s give ticks at 1.2 and 2.8.
        List dropList = CollectionsKt.drop(effectTemplate.items, 1);
        ArrayList<Double> ticks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(dropList, 10));
        for (Iterator<TimelineItem> it = dropList.iterator(); it.hasNext(); ) {
            ticks.add(it.next().timeSeconds);
        }
        scrubberView.setTicks(ticks);
        // The start, move and end of a scrub each go to their own callback on this editor.
        scrubberView.setOnStart(new PlaybackAction(this, 1));
        scrubberView.setOnScrub(new ExportPanelCallback(this, 3));
        scrubberView.setOnEnd(new PlaybackAction(this, 2));

        // Transport row
        LinearLayout transportRow = LayoutFactoryKt.createHorizontalLayoutDefaults(mainActivity, LayoutFactoryKt.contextDpToPx(mainActivity, 6), 2);
        transportRow.setPadding(LayoutFactoryKt.contextDpToPx(mainActivity, 8), 0, LayoutFactoryKt.contextDpToPx(mainActivity, 14), 0);
        transportRow.addView(playPauseButton);
        // A fixed 52 dp width keeps the scrubber from shifting sideways as the time text grows or
        // shrinks.
        transportRow.addView(currentTime, LayoutFactoryKt.createLinearParams(LayoutFactoryKt.contextDpToPx(mainActivity, 52), -2, 0, 0, 0, 0, 252));
        transportRow.addView(scrubberView, LayoutFactoryKt.createLinearParams(0, LayoutFactoryKt.contextDpToPx(mainActivity, 40), 0, 0, 0, 0, 248));
        transportRow.addView(totalDuration);

        // Slot Strip scroller
        slotScroller.setHorizontalScrollBarEnabled(false);
        slotScroller.addView(slotStripLayout);

        // Bottom Tab Bar
        LinearLayout bottomBar = LayoutFactoryKt.createHorizontalLayoutDefaults(mainActivity, 0, 3);
        bottomBar.setPadding(LayoutFactoryKt.contextDpToPx(mainActivity, 8), LayoutFactoryKt.contextDpToPx(mainActivity, 4), LayoutFactoryKt.contextDpToPx(mainActivity, 8), LayoutFactoryKt.contextDpToPx(mainActivity, 6));
        bottomBar.setBackground(LayoutFactoryKt.createRoundedDrawable(AppColors.pickColor(4279309337L, 4294967295L), 0.0F, 0, 0));

        // Each triple holds key, label and icon. The key is what selectedSlotId, trackViews and
        // the click listener use.
        List<Triple> tabs = CollectionsKt.listOf(new Triple[]{
                new Triple("media", "Media", R.drawable.ic_media),
                new Triple("trim", "Trim", R.drawable.ic_trim),
                new Triple("text", "Text", R.drawable.ic_text),
                new Triple("music", "Music", R.drawable.ic_music)
        });

        for (Triple tab : tabs) {
            String key = (String) tab.getFirst();
            String label = (String) tab.getSecond();
            int iconRes = ((Number) tab.getThird()).intValue();

            LinearLayout tabItem = LayoutFactoryKt.createVerticalLayoutDefaults(mainActivity, LayoutFactoryKt.contextDpToPx(mainActivity, 4), 1);
            tabItem.setGravity(17);
            tabItem.setMinimumHeight(LayoutFactoryKt.contextDpToPx(mainActivity, 58));
            tabItem.setBackground(LayoutFactoryKt.createRippleDrawableDefaults(null, LayoutFactoryKt.contextDpToPx(mainActivity, 14)));

            ImageView tabIcon = LayoutFactoryKt.createIcon(mainActivity, iconRes, 22, AppColors.colorIconGray());
            // The "i" and "l" tags let refreshTrackHighlights find and recolour the icon and label
            // later.
            tabIcon.setTag("i");
            tabItem.addView(tabIcon, LayoutFactoryKt.createLinearParams(LayoutFactoryKt.contextDpToPx(mainActivity, 22), LayoutFactoryKt.contextDpToPx(mainActivity, 22), 0, 0, 0, 0, 124));

            TextView tabText = LayoutFactoryKt.createStyledTextViewDefaults(mainActivity, label, 12.0F, AppColors.colorIconGray(), AppColors.mediumFont, 0, 16);
            tabText.setTag("l");
            tabItem.addView(tabText);

            tabItem.setContentDescription(label);
            // Each tab's click carries its key, the same key stored in trackViews below.
            tabItem.setOnClickListener(new ActionClickListener(tabItem, this, key, 1));

            trackViews.put(key, tabItem);
            bottomBar.addView(tabItem, LayoutFactoryKt.createLinearParams(0, -2, 0, 0, 0, 0, 248));
        }

        // Column layout assembling everything
        LinearLayout columnLayout = LayoutFactoryKt.createVerticalLayoutDefaults(mainActivity, 0, 3);
        columnLayout.setBackgroundColor(AppColors.colorSuccess());
        columnLayout.addView(topBar);
        columnLayout.addView(previewHolder, LayoutFactoryKt.createLinearParams(-1, 0, 0, 0, 0, 0, 248));
        columnLayout.addView(transportRow, LayoutFactoryKt.createLinearParams(-1, LayoutFactoryKt.contextDpToPx(mainActivity, 48), 0, 0, 0, 0, 252));
        columnLayout.addView(slotScroller, LayoutFactoryKt.createLinearParams(-1, LayoutFactoryKt.contextDpToPx(mainActivity, 96), 0, LayoutFactoryKt.contextDpToPx(mainActivity, 2), 0, LayoutFactoryKt.contextDpToPx(mainActivity, 6), 172));
        columnLayout.addView(trimContainer); // Initially empty
        columnLayout.addView(bottomBar);

        // These run before any draft data is copied in below, so they draw the template as the
        // shared state stands at construction. Restored clips arrive later from the worker.
        rebuildSlotStrip();
        refreshEmptyState();
        refreshTrackHighlights();

        rootLayout.addView(columnLayout, LayoutFactoryKt.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
        // The overlay layer is added after the column, so in the FrameLayout it draws above every
        // row.
        rootLayout.addView(overlayLayer, LayoutFactoryKt.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));

        this.rootView = rootLayout;

        // Register state callback
        SlotManager slotManager = editorState;
        // The listener and its paired TaskRunnable are added together, and onDestroy runs the
        // TaskRunnable from disposables.
        ExportPanelCallback observer = new ExportPanelCallback(this, 6);
        slotManager.listeners.add(observer);
        disposables.add(new TaskRunnable(0, slotManager, observer));

        // Start background loading on the cache executor
        if (effectTemplate.description != null || effectTemplate.thumbUrl != null) {
            SlotManager editorStateManager = editorState;
            HttpCache httpCache = DataCache.getCache();
            TaskRunnable loadTask = new TaskRunnable(5, this, mainActivity);
            Future future = httpCache.executor.submit(new androidx.emoji2.text.s_2(4, loadTask));
            Intrinsics.checkNotNullExpressionValue(future, "submit(...)");
            editorStateManager.pendingTask = future;
        }

        // Apply draft if one is passed
        if (templateSpec != null) {
            // Draft texts are copied at once on the main thread; only the clips and the song need
            // the worker.
            Iterator<Map.Entry<String, String>> optionsIt = templateSpec.options.entrySet().iterator();
            while (optionsIt.hasNext()) {
                Map.Entry<String, String> entry = optionsIt.next();
                editorState.slotTexts.put(entry.getKey(), entry.getValue());
            }

            // The draft's sound-effects and clip-sound switches and volumes.
            editorState.audioSettings.enabled = templateSpec.enabled;
            editorState.audioSettings.gain = templateSpec.amount;
            editorState.audioSettings.tailEnabled = templateSpec.secondaryEnabled;
            editorState.audioSettings.tailGain = templateSpec.secondaryAmount;

            // ORIGINAL is dropped when the template has no description. A missing mode then
            // becomes MINE if the draft has a song, else ORIGINAL if the template has a
            // description, else EFFECTS. For example, a draft saved as ORIGINAL with no
            // description and no song ends as EFFECTS.
            MaskMode selectedMode = templateSpec.maskMode;
            if (selectedMode == MaskMode.ORIGINAL && effectTemplate.description == null) {
                selectedMode = null;
            }
            if (selectedMode == null) {
                selectedMode = templateSpec.templateLayout != null ? MaskMode.MINE : (editorState.template.description != null ? MaskMode.ORIGINAL : MaskMode.EFFECTS);
            }

            editorState.audioSettings.mode = selectedMode;

            // The draft's slot entries are copied into a list before the worker task gets them.
            // The loading banner stays up until restore work hides it.
            List slotValues = CollectionsKt.toList(templateSpec.params.entrySet());
            showLoadingMessage("Restoring your edit…");
            this.worker.execute(new com.razorpay.w_2(slotValues, this, templateSpec, selectedMode, 6));
        }

        this.readyListener = new RefreshRunnable(this, 1);
    }

    /**
     * Caps the picks to the number of slots that can take them, then hands the capped list and
     * slot id to the editor worker. If bit 2 of flags is set, slotId is forced to null and the
     * picks fill slots in order. Example: 8 slots with 3 empty and 5 picks gives an available
     * count of 3, shows the banner and keeps the first 3 picks.
     */
    public static void addPickedClips(TemplateEditor editor, List picked, String slotId, int flags) {
        if ((flags & 2) != 0) {
            slotId = null;
        }
        Intrinsics.checkNotNullParameter(picked, "picked");
        int availableSlots = editor.availableSlotCount(slotId);
        if (picked.size() > availableSlots && slotId == null) {
            // The banner shows only for an ordered fill. With a slot id, availableSlotCount
            // returns 1 and the extra picks are dropped without notice.
            editor.hostActivity.showBanner(androidx.emoji2.text.t_2.h(editor.template.items.size(), availableSlots, "This template has ", " slots: used the first "), 0, 4200L);
        }
        List taken = CollectionsKt.take(picked, availableSlots);
        editor.showLoadingMessage(taken.size() > 1 ? "Adding clips…" : "Adding clip…");
        editor.worker.execute(new androidx.emoji2.text.l_2(taken, editor, slotId, 8));
    }

    /** A video's first frame or a photo's scaled copy; the slot strip shows a placeholder for a clip without one. */
    static void loadThumbnail(MainActivity act, MediaItem item) {
        // Any failure is swallowed, so a clip whose thumbnail can't be made is still imported,
        // just without one.
        try {
            if (item.isVideo()) {
                item.loadThumbnail(act);
            } else {
                // Photos go through loadPhoto with 320 as the size limit.
                item.thumbnail = loadPhoto(act, item.uri, 320);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * On the editor worker: reads each picked uri as a clip or photo (unreadable ones are skipped),
     * loads its thumbnail, then places them in the slots on the main thread.
     */
    public static void importPicks(List picked, TemplateEditor editor, String slotId) {
        // probeMedia returns null for an unreadable uri and that uri is dropped here, so media can
        // end up shorter than picked.
        MainActivity act = editor.hostActivity;
        ArrayList<MediaItem> media = new ArrayList<>();
        for (Object o : picked) {
            MediaItem item = probeMedia(act, (android.net.Uri) o);
            if (item == null) continue;
            loadThumbnail(act, item);
            media.add(item);
        }
        // State and view changes wait for the main thread, and the loading banner is hidden
        // whichever way this ends.
        act.runOnUiThread(() -> {
            editor.showLoadingMessage(null);
            if (media.isEmpty()) {
                // The plural follows how many files were picked; when media is empty, that is also
                // how many failed.
                MainActivity.showMessage(act, picked.size() > 1 ? "Couldn't open those files." : "Couldn't open that file.", 2, 4);
                return;
            }
            editor.assignClipsToSlots(media, slotId);
        });
    }

    /**
     * Reads a picked uri: its type (video or photo), name, size, length, whether it has a sound
     * track and whether it is HDR. Returns null for a file that is neither.
     */
    public static MediaItem probeMedia(android.content.Context ctx, android.net.Uri uri) {
        // The resolver's type picks the branch. Video types must pass the retriever, image types
        // go straight to the bounds decode, and any other known type returns null. An unknown type
        // (null) is tried as a video first and then as a photo.
        String mime = ctx.getContentResolver().getType(uri);
        String name = null;
        // Takes the display name from the provider, falling back to the uri's last path segment. A
        // failed query is ignored.
        try (android.database.Cursor cursor = ctx.getContentResolver().query(uri, new String[]{android.provider.OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        } catch (Throwable ignored) {
        }
        if (name == null) name = uri.getLastPathSegment();
        boolean video = mime != null ? mime.startsWith("video/") : false;
        if (mime != null && !video && !mime.startsWith("image/")) return null;
        if (video || mime == null) {
            android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
            try {
                retriever.setDataSource(ctx, uri);
                String hasVideo = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                if ("yes".equals(hasVideo)) {
                    int w = parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int h = parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    int rotation = parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                    // Rotated recordings swap width and height, so the item holds the size as
                    // shown: 1920×1080 at 90 degrees becomes 1080×1920.
                    if (rotation == 90 || rotation == 270) {
                        int t = w;
                        w = h;
                        h = t;
                    }
                    // Duration metadata is in milliseconds, and times 1000 gives microseconds:
                    // "12500" gives 12,500,000. A missing value parses to 0, so no video item is
                    // returned.
                    long durationUs = parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
                    boolean hasAudio = "yes".equals(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
                    // Transfer 6 (ST 2084) and 7 (HLG) are the HDR transfers.
                    int transfer = parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_COLOR_TRANSFER));
                    int hdr = transfer == 6 || transfer == 7 ? 1 : 0;
                    // A zero length falls through. A declared video returns null at the check
                    // after finally, while a file with no type goes on to the photo decode.
                    if (durationUs > 0) {
                        return new MediaItem(uri, app.media.MediaType.VIDEO, name, w, h, durationUs, hasAudio, hdr, name);
                    }
                }
            } catch (Throwable e) {
                // For a file with no type, a retriever error is not final; it still gets the photo
                // attempt below.
                if (video) return null;
            } finally {
                try {
                    retriever.release();
                } catch (Throwable ignored) {
                }
            }
            if (video) return null;
        }
        // Decoding bounds only learns the size without allocating pixels. A stream that isn't an
        // image leaves the sizes unset, and the check below returns null.
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (java.io.InputStream in = ctx.getContentResolver().openInputStream(uri)) {
            android.graphics.BitmapFactory.decodeStream(in, null, bounds);
        } catch (Throwable e) {
            return null;
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
        // Photo items carry zero duration, no audio and an hdr value of 0.
        return new MediaItem(uri, app.media.MediaType.PHOTO, name, bounds.outWidth, bounds.outHeight, 0L, false, 0, name);
    }

    /** A photo scaled down so its longer side is at most maxSide. */
    public static Bitmap loadPhoto(android.content.Context ctx, android.net.Uri uri, int maxSide) throws java.io.IOException {
        // Reads the stream twice, once for bounds and once to decode, because the first read
        // consumes it.
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (java.io.InputStream in = ctx.getContentResolver().openInputStream(uri)) {
            android.graphics.BitmapFactory.decodeStream(in, null, bounds);
        }
        // Doubles the sample while halving again would still leave the longer side at or above
        // maxSide. Example: 4000×3000 with maxSide 320 stops at 8, so about 500×375 is decoded.
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) sample *= 2;
        android.graphics.BitmapFactory.Options opts = new android.graphics.BitmapFactory.Options();
        opts.inSampleSize = sample;
        try (java.io.InputStream in = ctx.getContentResolver().openInputStream(uri)) {
            return android.graphics.BitmapFactory.decodeStream(in, null, opts);
        }
    }

    /**
     * Lenient parse for metadata strings. Null or non-numeric text gives 0, and surrounding
     * whitespace is trimmed, so " 90 " gives 90. A value beyond int range also gives 0.
     */
    public static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * On the editor worker: reopens a draft's clips (slot id to SavedMedia) and its song, then on
     * the main thread puts each clip back with its trim and framing and sets the sound mode. A clip
     * that can no longer be read leaves its slot empty.
     */
    public static void restoreDraft(List slotValues, TemplateEditor editor, TemplateSpec spec, MaskMode mode) {
        // Probing and thumbnails run here on the worker. Each kept entry is packed as slot id,
        // freshly probed MediaItem and saved record.
        MainActivity act = editor.hostActivity;
        ArrayList<Object[]> restored = new ArrayList<>();
        for (Object o : slotValues) {
            Map.Entry entry = (Map.Entry) o;
            app.cache.SavedMedia saved = (app.cache.SavedMedia) entry.getValue();
            MediaItem item = probeMedia(act, android.net.Uri.parse(saved.uri));
            if (item == null) continue;
            loadThumbnail(act, item);
            restored.add(new Object[]{entry.getKey(), item, saved});
        }
        // A song that can't be reopened is logged and left null; the mode choice below handles
        // that case.
        app.audio.ImpulseResponse song = null;
        if (spec.templateLayout != null) {
            try {
                song = ProjectJson.openMediaSource(act, spec.templateLayout);
            } catch (Throwable e) {
                Log.w("AlphaEditor", "draft song unavailable", e);
            }
        }
        app.audio.ImpulseResponse restoredSong = song;
        act.runOnUiThread(() -> {
            SlotManager state = editor.editorState;
            // Stays true from before the slot puts until after the audio notification.
            editor.restoring = true;
            for (Object[] r : restored) {
                String slotId = (String) r[0];
                // A saved slot id that the template no longer has is skipped, but it still counts
                // as restored for the notice below.
                if (state.findSlot(slotId) == null) continue;
                app.cache.SavedMedia saved = (app.cache.SavedMedia) r[2];
                // The saved trim goes in as the third value, where assignClipsToSlots passes a
                // value from computeVolume.
                state.putSlotItem(slotId, (MediaItem) r[1], saved.trim);
                SlotState slotState = (SlotState) state.slotStates.get(slotId);
                if (slotState != null) {
                    // The saved framing (centre x, centre y, zoom) is set after putSlotItem, so it
                    // is the framing that remains.
                    slotState.envelope = new app.cache.FitMode(saved.cx, saved.cy, saved.zoom);
                }
                editor.player.prepareSlot(slotId);
            }
            if (restoredSong != null) {
                state.setAudioTrack(restoredSong);
            }
            // The draft's own sound mode wins over the one setAudioTrack picks.
            state.audioSettings.mode = restoredSong == null && mode == MaskMode.MINE
                    ? (state.template.description != null ? MaskMode.ORIGINAL : MaskMode.EFFECTS) : mode;
            state.notifyListeners("audio");
            editor.restoring = false;
            editor.showLoadingMessage(null);
            // Compares clips reopened with entries saved: 4 saved and 3 readable shows the notice.
            if (restored.size() < slotValues.size()) {
                MainActivity.showMessage(act, "Some clips of this draft couldn't be opened.", 2, 4);
            }
        });
    }

    /**
     * Seeks just inside the slot, by a third of its length capped at 0.25 s. A slot at 4.0 s that
     * is 0.6 s long seeks to 4.2; one that is 3 s long seeks to 4.25.
     */
    public static void seekToSlotStart(TemplateEditor editor, TimelineItem item) {
        Intrinsics.checkNotNullParameter(item, "s");
        editor.player.seekTo(item.timeSeconds + Math.min(0.25, item.totalLength / 3.0));
    }

    /**
     * Clearing emptyStateBar first lets the panel's root be added again on every call, since a
     * view can have only one parent.
     */
    public final void refreshEmptyState() {
        emptyStateBar.removeAllViews();
        // With any slot filled, the preview panel is dropped and the normal preview shows. With
        // none filled, the bar gets the pick button plus either the preview panel or, when
        // "vai_folded" is set in the "alpha" preferences, a text hint and a help chip.
        if (editorState.countActiveSlots() > 0) {
            ReelPreviewController current = vaiPanel;
            if (current != null) {
                current.stopPlayback();
                // The panel's player is released before its stage leaves the container. The same
                // teardown runs below for the folded case.
                current.previewVideo.releasePlayer(false);
                previewContainer.removeView(current.stageFrame);
                vaiPanel = null;
            }
            previewHint.setVisibility(0);
            emptyStateBar.setVisibility(8);
            // The large play icon shows only until the player reports it is prepared.
            playButton.setVisibility(player.prepared ? 8 : 0);
            return;
        }

        playButton.setVisibility(8);
        emptyStateBar.setVisibility(0);

        LinearLayout pickRow = LayoutFactoryKt.createActionRow(activity, androidx.emoji2.text.t_2.j("Add ", template.items.size(), " clips"), ButtonStyle.ACCENT, R.drawable.ic_plus, true, new ExportPanelCallback(this, 0));

        // Show the AI panel unless the user folded it away
        boolean hidden = activity.getSharedPreferences("alpha", 0).getBoolean("vai_folded", false);
        if (!hidden) {
            ReelPreviewController panel = vaiPanel;
            if (panel == null) {
                panel = new ReelPreviewController(hostActivity, template, new PlaybackAction(this, 0));
                ReelPreviewController freshPanel = panel;
                vaiPanel = freshPanel;
                // Index 1 puts the stage above the texture view and below the play icon, hint,
                // banner and empty-state bar.
                previewContainer.addView(freshPanel.stageFrame, 1, LayoutFactoryKt.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));
                panel = freshPanel;
            }
            previewHint.setVisibility(8);
            emptyStateBar.addView(panel.root, LayoutFactoryKt.createLinearParams(-1, -2, 0, 0, 0, 0, 252));
            emptyStateBar.addView(pickRow, LayoutFactoryKt.createLinearParams(-2, -2, 0, 0, 0, 0, 124));
            return;
        }

        ReelPreviewController endPanel = vaiPanel;
        if (endPanel != null) {
            endPanel.stopPlayback();
            endPanel.previewVideo.releasePlayer(false);
            previewContainer.removeView(endPanel.stageFrame);
            vaiPanel = null;
        }
        previewHint.setVisibility(0);
        emptyStateBar.addView(pickRow, LayoutFactoryKt.createLinearParams(-2, -2, 0, 0, 0, 0, 124));

        TextView label = LayoutFactoryKt.createStyledTextViewDefaults(this.activity, androidx.emoji2.text.t_2.j("Select ", this.template.items.size(), " clips or photos in order — they fill the slots one by one."), 14.0F, AppColors.colorTextSecondary(), AppColors.mediumFont, 0, 16);
        label.setShadowLayer(8.0f, 0.0f, 2.0f, -872415232);
        emptyStateBar.addView(label);

        View hintChip = LayoutFactoryKt.createChip(this.activity, "How AI works", 872415231, AppColors.colorTextSecondary(), R.drawable.ic_sparkle, 12.5F);
        hintChip.setPadding(LayoutFactoryKt.contextDpToPxInt(this.activity, 12), LayoutFactoryKt.contextDpToPxInt(this.activity, 6), LayoutFactoryKt.contextDpToPxInt(this.activity, 14), LayoutFactoryKt.contextDpToPxInt(this.activity, 6));
        hintChip.setOnClickListener(new ClickAction(2, hintChip, this));
        hintChip.setContentDescription("How ALPHA Video AI works");
        emptyStateBar.addView(hintChip, LayoutFactoryKt.createLinearParams(-2, -2, 0, 0, 0, 0, 124));
    }

    /**
     * Recolours every tab from selectedSlotId. While the main slot is empty, Trim is dimmed to 45%
     * opacity, matching the check in selectSlot that refuses to open it.
     */
    public final void refreshTrackHighlights() {
        for (Map.Entry<String, LinearLayout> entry : trackViews.entrySet()) {
            String key = entry.getKey();
            LinearLayout tabRow = entry.getValue();

            boolean isSelected = key.equals(selectedSlotId);
            boolean isDisabled = key.equals("trim") && editorState.slotStates.get(editorState.mainSlotId) == null;

            ImageView icon = tabRow.findViewWithTag("i");
            if (icon != null) {
                icon.setImageTintList(ColorStateList.valueOf(isSelected ? -10742 : AppColors.colorIconGray()));
            }

            TextView label = tabRow.findViewWithTag("l");
            if (label != null) {
                label.setTextColor(isSelected ? -10742 : AppColors.colorIconGray());
            }

            tabRow.setAlpha(isDisabled ? 0.45f : 1.0f);
        }
    }

    @Override
    public final View getView() {
        return rootView;
    }

    @Override
    public final boolean handleBack() {
        ExportPanel panel = exporter;
        if (panel != null && panel.overlay != null) {
            boolean isExporting = panel.exporting;
            if (isExporting) {
                if (!isExporting) {
                    panel.dismiss();
                    return true;
                }
                panel.activity.showConfirmDialog("Stop the export?", "The video isn't finished yet.", "Stop", "Keep going", true, new CachedResult(12, panel));
                return true;
            }
            panel.dismiss();
            return true;
        }

        String runtimeSlot = selectedSlotId;
        if (runtimeSlot != null) {
            closeTrimEditor();
            return true;
        }

        saveDraft();
        SlotManager stateManager = editorState;
        // The note shows only when there was something to save; with the same emptiness test,
        // saveDraft deletes the draft instead.
        if (!stateManager.slotStates.isEmpty() || !stateManager.slotTexts.isEmpty() || stateManager.audioSettings.sampleSource != null) {
            MainActivity.showMessage(hostActivity, "Saved to Drafts — find it in My Templates", 1, 4);
        }
        return false;
    }

    @Override
    public final void onDestroy() {
        try {
            Iterator<Function0> it = disposables.iterator();
            while (it.hasNext()) {
                it.next().invoke();
            }

            SlotPanelController pc = playbackController;
            pc.dismiss();

            app.analysis.SlotManager importerManager = importer;
            // The disabled flag and the running task's cancel flag are set before the queue is
            // cleared, so a task already running can see it was cancelled.
            importerManager.disabled = true;
            Pair currentTask = importerManager.currentTask;
            if (currentTask != null) {
                AtomicBoolean flag = (AtomicBoolean) currentTask.getSecond();
                if (flag != null) flag.set(true);
            }
            importerManager.queue.clear();
            importerManager.listeners.clear();
            importerManager.executor.shutdown();

            ReelPreviewController vPanel = vaiPanel;
            if (vPanel != null) {
                vPanel.stopPlayback();
                vPanel.previewVideo.releasePlayer(false);
            }

            ExportPanel exPanel = exporter;
            if (exPanel != null) {
                VideoExporter ve = exPanel.exporter;
                if (ve != null) {
                    // Setting cancelled is the only step taken on the exporter itself here; its
                    // sheet player is released and its worker shut down next.
                    ve.cancelled = true;
                }
                VideoTextureView playerSheet = exPanel.sheet;
                if (playerSheet != null) {
                    playerSheet.releasePlayer(false);
                }
                exPanel.worker.shutdown();
            }

            GlPlayer gp = player;
            // released is set on this thread first, so a second onDestroy skips the whole block.
            if (!gp.released) {
                gp.released = true;
                Object lock = new Object();
                Ref.BooleanRef released = new Ref.BooleanRef();
                // The release task runs on the GL thread holding the same lock and flag that the
                // loop below waits on.
                gp.glHandler.post(new ReleaseTask(gp, lock, released, 2));
                // Wait up to 3 s for the GL thread to release its resources
                synchronized (lock) {
                    long deadline = SystemClock.uptimeMillis() + 3000;
                    // Waiting in 100 ms slices rechecks the flag and the deadline even if no
                    // notify arrives. After 3000 ms it gives up and shuts down regardless.
                    while (!released.element && SystemClock.uptimeMillis() < deadline) {
                        lock.wait(100L);
                    }
                }
                gp.decodeExecutor.shutdownNow();
                // quitSafely still delivers messages already due, so a release task that was still
                // queued runs before the looper stops.
                gp.glThread.quitSafely();
            }

            editorState.worker.shutdownNow();
            worker.shutdownNow();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onPause() {
        player.pause();
    }

    @Override
    public final void onHide() {
        // Leaving the screen pauses playback, stops a running preview animation at its end state,
        // and saves the draft.
        player.pause();
        ReelPreviewController pc = vaiPanel;
        if (pc != null && pc.animator != null) {
            pc.stopPlayback();
            pc.showEndState();
        }
        saveDraft();
    }

    @Override
    public final void onResume() {
        // Retries a pending export when the screen comes back. It needs pending settings, a cache
        // entry for this template with version above zero, a signed-in user and every slot filled;
        // any failed condition returns quietly.
        ExportSettings settings = exportSettings;
        if (settings == null) return;

        Iterable<Template> templates = DataCache.getCache().templates;
        if (templates == null) return;

        Template match = null;
        // Matches by templateId. If the cache hasn't loaded its templates yet, the retry waits for
        // a later resume.
        for (Template t : templates) {
            if (t.templateId.equals(template.id)) {
                match = t;
                break;
            }
        }

        if (match == null || match.version <= 0) return;

        if (!AuthApi.isSignedIn(hostActivity)) return;

        SlotManager stateManager = editorState;
        if (stateManager.countActiveSlots() != stateManager.template.items.size()) return;

        AuthApi.refreshIfSignedIn(hostActivity, new ActionHandler(this, match, settings, 5));
    }

    public final void closeTrimEditor() {
        // Closes whichever tab panel is open, not only Trim, and clears the tab highlight.
        playbackController.dismiss();
        selectedSlotId = null;
        trimContainer.removeAllViews();
        refreshTrackHighlights();
    }

    public final void setPlaying(boolean playing) {
        // The large play icon shows only when paused with at least one slot filled, and the screen
        // is kept on only while playing.
        boolean hasSlots = editorState.countActiveSlots() != 0;
        playButton.setVisibility(!playing && hasSlots ? 0 : 8);

        ImageView playPauseBtn = playPauseButton;
        int iconRes = playing ? R.drawable.ic_pause : R.drawable.ic_play;
        playPauseBtn.setImageResource(iconRes);
        playPauseBtn.setContentDescription(playing ? "Pause" : "Play");
        hostActivity.setKeepScreenOn(playing);
    }

    public final void setPlayhead(double timeSeconds) {
        currentTimeLabel.setText(a4.l_2.g(timeSeconds));
        scrubber.setValue(timeSeconds);

        SlotPanelController pc = playbackController;
        // Forwards the time to the open panel's updater when one is set, so the panel's own
        // playhead follows.
        PlayheadUpdater updater = (PlayheadUpdater) pc.pendingCallback;
        if (updater != null) {
            updater.invoke(timeSeconds);
        }
    }

    public final void selectSlot(String slotId) {
        // Choosing the tab that is already open closes it.
        if (slotId != null && slotId.equals(selectedSlotId)) {
            closeTrimEditor();
            return;
        }

        // Trim needs a clip in the main slot. Without one, a message shows and the selection stays
        // as it was.
        if (Intrinsics.areEqual(slotId, "trim")) {
            SlotManager state = editorState;
            SlotState mainSlotState = (SlotState) state.slotStates.get(state.mainSlotId);
            if (mainSlotState == null) {
                MainActivity.showMessage(hostActivity, "Add a clip to this slot first.", 0, 6);
                return;
            }
        }

        selectedSlotId = slotId;
        FrameLayout frame = trimContainer;
        frame.removeAllViews();
        // A null key leaves the panel area empty and no tab highlighted.
        if (slotId != null) {
            SlotPanelController pc = playbackController;
            pc.showPanel(frame, slotId);
        }
        refreshTrackHighlights();
    }

    public final void replaceSlot(String slotId) {
        // Looks up the slot first, so unknown ids are ignored, then opens the picker with a
        // callback that carries this slot id.
        Intrinsics.checkNotNullParameter(slotId, "slotId");
        TimelineItem templateSlot = editorState.findSlot(slotId);
        if (templateSlot == null) return;

        templateSlot.isPhoto();
        int mediaFilter = 1;

        ReelActionLambda callback = new ReelActionLambda(3, this, slotId);
        hostActivity.pickImages(false, mediaFilter, callback);
    }

    public final void assignClipsToSlots(ArrayList selectedMediaList, String specificSlotId) {
        // Works in two ways. With a slot id, only the first media goes into that slot, which
        // becomes the main slot, and the player seeks into it. Without one, media fill the empty
        // slots in template order, or, if none is empty, the slots from the main slot to the end.
        // Photo slots take photos and video slots take videos first; a slot that finds its own
        // kind used up falls back to any video, then any photo.
        GlPlayer player = this.player;
        ArrayList<MediaItem> selectedMedias = selectedMediaList;
        String targetSlotId = specificSlotId;

        LayoutFactoryKt.performHaptic(rootView);
        int filledCount = 0;

        if (targetSlotId != null) {
            TimelineItem targetSlot = editorState.findSlot(targetSlotId);
            if (targetSlot == null) return;

            // importPicks returns before calling this with an empty list.
            MediaItem firstClip = selectedMedias.get(0);
            double vol = SlotManager.computeVolume(targetSlot, firstClip, 0);
            editorState.putSlotItem(targetSlotId, firstClip, vol);

            player.prepareSlot(targetSlotId);
            editorState.mainSlotId = targetSlotId;
            editorState.notifyListeners("select");

            scrollToSlot(targetSlotId);
            seekToSlotStart(this, targetSlot);
            return;
        }

        // Sequence filler algorithm
        SlotManager state = editorState;
        List<TimelineItem> allTemplateItems = template.items;

        List<TimelineItem> emptyTemplateSlots = new ArrayList<>();
        for (TimelineItem slot : allTemplateItems) {
            if (state.slotStates.get(slot.id) == null) {
                emptyTemplateSlots.add(slot);
            }
        }

        // With no empty slot, filling restarts at the main slot and overwrites from there: 6
        // filled slots with the main slot at index 2 target indices 2 to 5.
        int startIndex = 0;
        TimelineItem activeEditSlot;
        if (emptyTemplateSlots.isEmpty() && (activeEditSlot = state.findSlot(state.mainSlotId)) != null) {
            startIndex = activeEditSlot.index;
        }

        List<TimelineItem> targetSlots;
        if (!emptyTemplateSlots.isEmpty()) {
            targetSlots = emptyTemplateSlots;
        } else {
            targetSlots = CollectionsKt.drop(allTemplateItems, startIndex);
        }

        // Positive when the picks outnumber the target slots. The extra picks are not placed,
        // because the loop below walks slots, not picks.
        int overflowCount = selectedMedias.size() - targetSlots.size();
        MainActivity activity = this.hostActivity;
        if (overflowCount > 0) {
            int fitCount = targetSlots.size();
            activity.showBanner(androidx.emoji2.text.t_2.h(allTemplateItems.size(), fitCount, "This template has ", " slots: used the first "), 0, 4200L);
        }

        // Two queues in pick order, one for videos and one for photos, so each slot takes the
        // earliest unused pick of the kind it wants.
        ArrayList videoClips = new ArrayList();
        for (Object obj : selectedMedias) {
            if (((MediaItem) obj).isVideo()) {
                videoClips.add(obj);
            }
        }
        List<MediaItem> videoAssetsPool = CollectionsKt.toMutableList(videoClips);

        ArrayList imageAssets = new ArrayList();
        for (Object obj : selectedMedias) {
            if (!((MediaItem) obj).isVideo()) {
                imageAssets.add(obj);
            }
        }
        List<MediaItem> photosAssetsPool = CollectionsKt.toMutableList(imageAssets);

        ArrayList missedSlots = new ArrayList();
        Iterator slotIt = targetSlots.iterator();
        while (slotIt.hasNext()) {
            TimelineItem targetSlotItem = (TimelineItem) slotIt.next();
            MediaItem assignedMedia = null;

            // Example: slots video, photo, video, photo with picks V1, V2, P1 give V1, P1, V2. The
            // last photo slot finds both queues empty, so it is missed and goes to the cycling
            // step.
            if (targetSlotItem.isPhoto() && !photosAssetsPool.isEmpty()) {
                assignedMedia = photosAssetsPool.remove(0);
            } else if (!targetSlotItem.isPhoto() && !videoAssetsPool.isEmpty()) {
                assignedMedia = videoAssetsPool.remove(0);
            } else if (!videoAssetsPool.isEmpty()) {
                assignedMedia = videoAssetsPool.remove(0);
            } else if (!photosAssetsPool.isEmpty()) {
                assignedMedia = photosAssetsPool.remove(0);
            }

            if (assignedMedia == null) {
                missedSlots.add(targetSlotItem);
                continue;
            }

            double loadedVolume = SlotManager.computeVolume(targetSlotItem, assignedMedia, 0);
            String currentSlotId = targetSlotItem.id;
            editorState.putSlotItem(currentSlotId, assignedMedia, loadedVolume);

            player.prepareSlot(currentSlotId);
            filledCount++;
        }

        // Cycling happens only when empty slots were being filled and every pick was used. Picks
        // are reused in pick order, and the pass number goes to computeVolume. Example: 4 video
        // slots and one video A put A in slot 0, then in slots 1 to 3 with passes 1, 2 and 3.
        if (!missedSlots.isEmpty() && !emptyTemplateSlots.isEmpty() && filledCount == selectedMedias.size()) {
            int assignIndex = 0;
            Iterator loopIt = missedSlots.iterator();
            while (loopIt.hasNext()) {
                TimelineItem missedSlot = (TimelineItem) loopIt.next();
                int nextMediaIndex = (assignIndex + 1);
                if (assignIndex < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                MediaItem cyclickedMedia = (MediaItem) selectedMedias.get(assignIndex % selectedMedias.size());
                int cycleCount = (assignIndex / selectedMedias.size()) + 1;
                double verticalVolume = SlotManager.computeVolume(missedSlot, cyclickedMedia, cycleCount);

                String fillSlotId = missedSlot.id;
                editorState.putSlotItem(fillSlotId, cyclickedMedia, verticalVolume);
                player.prepareSlot(missedSlot.id);
                assignIndex = nextMediaIndex;
            }
            MainActivity mainActivity = this.hostActivity;
            String suffix = selectedMedias.size() == 1 ? "" : "s";
            mainActivity.showBanner("Your " + selectedMedias.size() + " clip" + suffix + " filled all " + targetSlots.size() + " slots — tap a slot to change it.", 0, 4200L);
        } else {
            // The count message is skipped after an overflow, so only the overflow banner speaks
            // then.
            if (filledCount > 0 && overflowCount <= 0) {
                MainActivity mainActivity = this.hostActivity;
                String suffix = filledCount == 1 ? "" : "s";
                MainActivity.showMessage(mainActivity, "Added " + filledCount + " clip" + suffix, 1, 4);
            }
        }

        // Focus then moves to the first slot still empty, or to the first slot if all are full.
        // The player seeks to that gap's start, or to 0.
        TimelineItem firstGap = null;
        Iterator checkGapIt = template.items.iterator();
        while (checkGapIt.hasNext()) {
            Object item = checkGapIt.next();
            if (editorState.slotStates.get(((TimelineItem) item).id) == null) {
                firstGap = (TimelineItem) item;
                break;
            }
        }

        String focusSlotId = firstGap != null ? firstGap.id : ((TimelineItem) template.items.get(0)).id;
        editorState.mainSlotId = focusSlotId;
        editorState.notifyListeners("select");

        scrollToSlot(focusSlotId);
        player.seekTo(firstGap != null ? firstGap.timeSeconds : 0.0);
    }

    public final void rebuildSlotStrip() {
        // Rebuilt from scratch on each call, with one card per template item tagged with its slot
        // id so scrollToSlot and updateSelectionMarkers can find it. Each card stacks a thumbnail,
        // bottom gradient, index badge, duration, kind icon, an add icon when empty, a short-clip
        // warning, and the hidden "sel" and "now" layers.
        slotStrip.removeAllViews();
        int index = 0;
        for (Object item : template.items) {
            int currentIndex = index;
            index = (index + 1);
            if (currentIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            TimelineItem slot = (TimelineItem) item;
            SlotManager state = editorState;
            SlotState slotState = (SlotState) state.slotStates.get(slot.id);

            FrameLayout slotCard = new FrameLayout(activity);
            slotCard.setTag(slot.id);
            LayoutFactoryKt.setRoundedOutline(slotCard, LayoutFactoryKt.contextDpToPxInt(activity, 12));
            slotCard.setBackground(LayoutFactoryKt.createRoundedDrawable(AppColors.colorAccent(), LayoutFactoryKt.contextDpToPxInt(activity, 12), 0, 0));

            String emptyStr = slotState == null ? ", empty" : "";
            String photoStr = slot.isPhoto() ? ", photo" : "";
            // A slot at index 2 that is 1.5 s long, empty and a photo reads "Slot 3, 1.5 seconds,
            // empty, photo".
            String desc = "Slot " + (slot.index + 1) + ", " + String.format("%.1f", new Object[]{slot.totalLength}) + " seconds" + emptyStr + photoStr;
            slotCard.setContentDescription(desc);

            ImageView previewImg = new ImageView(activity);
            previewImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            slotCard.addView(previewImg, LayoutFactoryKt.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));

            // A filled slot shows its media's thumbnail. Otherwise the template's own picture for
            // the slot is fetched at size 160 and shown dimmed.
            android.graphics.Bitmap thumb = slotState != null && slotState.item != null ? slotState.item.thumbnail : null;
            if (thumb != null) {
                previewImg.setImageBitmap(slotState.item.thumbnail);
            } else {
                previewImg.setAlpha(0.45f);
                DataCache.getCache().loadBitmapAsync(HttpCache.buildTemplateUrl(template.id, slot.thumb), 160, new ImageBitmapCallback(previewImg, 3));
            }

            View gradientOverlay = new View(activity);
            gradientOverlay.setBackground(new android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.BOTTOM_TOP, new int[]{-872415232, 0}));
            slotCard.addView(gradientOverlay, LayoutFactoryKt.createFrameParamsDefaults(-1, LayoutFactoryKt.contextDpToPxInt(activity, 40), 80, 0, 0, 0, 0, 120));

            TextView indexLabel = LayoutFactoryKt.createStyledTextViewDefaults(activity, String.valueOf(slot.index + 1), 11.5F, AppColors.colorTextSecondary(), AppColors.mediumFallbackFont, 0, 48);
            indexLabel.setPadding(LayoutFactoryKt.contextDpToPxInt(activity, 6), LayoutFactoryKt.contextDpToPxInt(activity, 2), LayoutFactoryKt.contextDpToPxInt(activity, 6), LayoutFactoryKt.contextDpToPxInt(activity, 2));
            indexLabel.setBackground(LayoutFactoryKt.createRoundedDrawable(-1291845632, LayoutFactoryKt.contextDpToPxInt(activity, 8), 0, 0));
            slotCard.addView(indexLabel, LayoutFactoryKt.createFrameParamsDefaults(-2, -2, 8388659, LayoutFactoryKt.contextDpToPxInt(activity, 4), LayoutFactoryKt.contextDpToPxInt(activity, 4), 0, 0, 96));

            TextView durationLabel = LayoutFactoryKt.createStyledTextViewDefaults(activity, String.format(Locale.US, "%.1fs", new Object[]{slot.totalLength}), 11.5F, AppColors.colorTextSecondary(), AppColors.mediumFallbackFont, 0, 48);
            slotCard.addView(durationLabel, LayoutFactoryKt.createFrameParams(-2, -2, 8388691, LayoutFactoryKt.contextDpToPxInt(activity, 6), 0, 0, LayoutFactoryKt.contextDpToPxInt(activity, 5)));

            int cornerIconRes = slot.isPhoto() ? R.drawable.ic_photo : R.drawable.ic_film;
            int iconTint = slot.isPhoto() ? -10742 : AppColors.colorIconGray();
            ImageView mediaIcon = LayoutFactoryKt.createIcon(activity, cornerIconRes, 13, iconTint);
            slotCard.addView(mediaIcon, LayoutFactoryKt.createFrameParams(LayoutFactoryKt.contextDpToPxInt(activity, 13), LayoutFactoryKt.contextDpToPxInt(activity, 13), 8388693, 0, 0, LayoutFactoryKt.contextDpToPxInt(activity, 6), LayoutFactoryKt.contextDpToPxInt(activity, 6)));

            if (slotState == null) {
                ImageView addIcon = LayoutFactoryKt.createIcon(activity, R.drawable.ic_plus, 20, AppColors.colorTextSecondary());
                slotCard.addView(addIcon, LayoutFactoryKt.createFrameParamsDefaults(LayoutFactoryKt.contextDpToPxInt(activity, 20), LayoutFactoryKt.contextDpToPxInt(activity, 20), 17, 0, 0, 0, 0, 120));
            }

            // Warn when the picked video is shorter than the slot needs
            if (slotState != null && slotState.item.isVideo() && slotState.item.getDurationSeconds() < slot.trimOffset - 0.05) {
                View warningDot = new View(activity);
                warningDot.setBackground(LayoutFactoryKt.createRoundedDrawable(AppColors.colorWarning(), LayoutFactoryKt.contextDpToPxInt(activity, 4), 0, 0));
                slotCard.addView(warningDot, LayoutFactoryKt.createFrameParamsDefaults(LayoutFactoryKt.contextDpToPxInt(activity, 8), LayoutFactoryKt.contextDpToPxInt(activity, 8), 8388661, 0, LayoutFactoryKt.contextDpToPxInt(activity, 6), LayoutFactoryKt.contextDpToPxInt(activity, 6), 0, 64));
            }

            View selectionBorder = new View(activity);
            selectionBorder.setTag("sel");
            selectionBorder.setBackground(LayoutFactoryKt.createRoundedDrawable(0, LayoutFactoryKt.contextDpToPxInt(activity, 12), LayoutFactoryKt.contextDpToPxInt(activity, 3), -10742));
            selectionBorder.setVisibility(8);
            slotCard.addView(selectionBorder, LayoutFactoryKt.createFrameParamsDefaults(0, 0, 0, 0, 0, 0, 0, 127));

            View activeIndicator = new View(activity);
            activeIndicator.setTag("now");
            activeIndicator.setBackground(LayoutFactoryKt.createRoundedDrawable(-10742, LayoutFactoryKt.contextDpToPxInt(activity, 2), 0, 0));
            activeIndicator.setVisibility(8);
            slotCard.addView(activeIndicator, LayoutFactoryKt.createFrameParams(-1, LayoutFactoryKt.contextDpToPxInt(activity, 3), 80, LayoutFactoryKt.contextDpToPxInt(activity, 10), 0, LayoutFactoryKt.contextDpToPxInt(activity, 10), LayoutFactoryKt.contextDpToPxInt(activity, 2)));

            slotCard.setOnClickListener(new ClickAction(3, this, slot));

            // Every card except the last gets an 8 dp trailing margin.
            slotStrip.addView(slotCard, LayoutFactoryKt.createLinearParams(
                    LayoutFactoryKt.contextDpToPxInt(activity, 58),
                    LayoutFactoryKt.contextDpToPxInt(activity, 96),
                    0, 0, currentIndex < template.items.size() - 1 ? LayoutFactoryKt.contextDpToPxInt(activity, 8) : 0, 0, 220
            ));
        }
        updateSelectionMarkers();
    }

    public final void updateSelectionMarkers() {
        // Shows the "sel" border only on the card whose tag equals the main slot id. Children
        // without that view are skipped.
        LinearLayout strip = slotStrip;
        int count = strip.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = strip.getChildAt(i);
            View selBorder = child.findViewWithTag("sel");
            if (selBorder != null) {
                boolean isSelected = Intrinsics.areEqual(child.getTag(), editorState.mainSlotId);
                selBorder.setVisibility(isSelected ? 0 : 8);
            }
        }
    }

    public final void startExport() {
        // Uses the same guards as onResume except the cache version check. If they all pass, open
        // sheets are closed before the export starts.
        ExportSettings settings = exportSettings;
        if (settings == null) return;

        MainActivity activity = this.hostActivity;
        if (!AuthApi.isSignedIn(activity)) return;

        SlotManager state = editorState;
        if (state.countActiveSlots() != state.template.items.size()) return;

        activity.dismissAllSheets();
        exportWithSettings(settings);
    }

    public final int availableSlotCount(String slotId) {
        // A specific slot takes exactly one pick.
        if (slotId != null) return 1;

        EffectTemplate template = this.template;
        SlotManager state = editorState;

        int emptyCount = 0;
        for (Object item : template.items) {
            if (state.slotStates.get(((TimelineItem) item).id) == null) {
                emptyCount++;
            }
        }
        if (emptyCount > 0) return emptyCount;

        // With every slot filled, picks overwrite from the main slot to the end, the range
        // assignClipsToSlots fills. 6 slots with the main slot at index 2 gives 4; an unknown main
        // slot counts from index 0.
        TimelineItem activeSlot = state.findSlot(state.mainSlotId);
        int activeIndex = activeSlot != null ? activeSlot.index : 0;
        return template.items.size() - activeIndex;
    }

    public final void saveDraft() {
        SlotManager state = editorState;
        // An edit with no clips, no texts and no sample source is not kept, so any stored draft
        // with this id is deleted instead.
        if (state.slotStates.isEmpty() && state.slotTexts.isEmpty() && state.audioSettings.sampleSource == null) {
            DraftStore.deleteDraft(hostActivity, draftId);
            return;
        }

        try {
            List<TimelineItem> templateItems = template.items;
            MediaItem firstMedia = null;

            // Finds the first slot in template order that holds media; its picture becomes the
            // draft's thumbnail.
            for (Object item : templateItems) {
                TimelineItem slot = (TimelineItem) item;
                SlotState slotState = (SlotState) editorState.slotStates.get(slot.id);
                if (slotState != null) {
                    firstMedia = slotState.item;
                }
                if (firstMedia != null) break;
                firstMedia = null;
            }

            Bitmap thumbBitmap = null;
            android.graphics.Bitmap bitmap;
            if (firstMedia != null && (bitmap = firstMedia.thumbnail) != null) {
                thumbBitmap = bitmap;
            } else if (firstMedia != null && (bitmap = firstMedia.preview) != null) {
                // Without a thumbnail, the preview is scaled and centre-cropped to exactly
                // 180×320.
                thumbBitmap = android.media.ThumbnailUtils.extractThumbnail(bitmap, 180, 320);
            }

            // exportSettings is passed in with the state; the constructor reads a draft's
            // exportSettings back when it is reopened.
            String json = ProjectJson.toJson(editorState, template.name, exportSettings);
            String draftId = this.draftId;
            DraftStore.saveDraft(hostActivity, draftId, json, thumbBitmap);
        } catch (Throwable e) {
            // Draft saving runs from back and onHide, so failures are only logged and never
            // propagate.
            Log.w("Alpha", "draft", e);
        }
    }

    public final void scrollToSlot(String slotId) {
        // Centres the matching card. A card with left 1200 px in a 1000 px wide scroller, 150 px
        // wide, gives 1200 − 500 + 75 = 775. Cards near the start give negative values, which are
        // clamped to 0, and an unknown id leaves the scroll as it is.
        LinearLayout strip = slotStrip;
        int count = strip.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = strip.getChildAt(i);
            View tagView = child;
            if (Intrinsics.areEqual(child.getTag(), slotId)) {
                int centeredX = tagView.getLeft() - (slotScroller.getWidth() / 2) + (tagView.getWidth() / 2);
                if (centeredX < 0) centeredX = 0;
                slotScroller.smoothScrollTo(centeredX, 0);
                return;
            }
        }
    }

    public final void showLoadingMessage(String message) {
        LinearLayout banner = loadingBanner;
        // A null message hides the banner; any other message is set on the "t" text view and the
        // banner is shown.
        if (message == null) {
            banner.setVisibility(8);
        } else {
            ((TextView) banner.findViewWithTag("t")).setText(message);
            banner.setVisibility(0);
        }
    }

    public final void setPendingExport(ExportSettings settings) {
        // Records or clears the pending export both in memory and under "pendingDraft" in the
        // "alpha" preferences, then saves the draft so the settings are stored with it. Clearing
        // removes the key only when it names this draft, so a pending export belonging to another
        // draft survives.
        exportSettings = settings;
        String draftId = this.draftId;
        MainActivity activity = this.hostActivity;

        SharedPreferences.Editor editor;
        if (settings != null) {
            Intrinsics.checkNotNullParameter(activity, "ctx");
            editor = activity.getSharedPreferences("alpha", 0).edit();
            if (draftId != null) {
                editor.putString("pendingDraft", draftId);
            } else {
                editor.remove("pendingDraft");
            }
            editor.apply();
        } else {
            Intrinsics.checkNotNullParameter(activity, "ctx");
            SharedPreferences prefs = activity.getSharedPreferences("alpha", 0);
            String pendingDraftId = prefs.getString("pendingDraft", null);

            if (Intrinsics.areEqual(pendingDraftId, draftId)) {
                Intrinsics.checkNotNullParameter(activity, "ctx");
                editor = activity.getSharedPreferences("alpha", 0).edit();
                editor.remove("pendingDraft");
                editor.apply();
            }
        }
        saveDraft();
    }

    public final void exportWithSettings(ExportSettings si) {
        Intrinsics.checkNotNullParameter(si, "set");
        // Checks sign-in first, then unlock for templates whose cache entry has version above
        // zero, then exports. A blocked step first stores the settings through setPendingExport,
        // so onResume or the flow's callback can continue later.
        boolean isSignedIn = AuthApi.isSignedIn(hostActivity);

        if (!isSignedIn) {
            setPendingExport(si);
            MainActivity activity = this.hostActivity;
            Intrinsics.checkNotNullParameter(activity, "act");
            LinearLayout sheetLayout = LayoutFactoryKt.createVerticalLayoutDefaults(activity, LayoutFactoryKt.contextDpToPx(activity, 12), 1);
            sheetLayout.addView(LayoutFactoryKt.createStyledTextViewDefaults(activity, "Exporting needs a free Alpha account — one tap with Google. Your edit stays exactly as it is.", 15.0F, AppColors.colorIconGray(), null, 0, 56));
            sheetLayout.addView(LayoutFactoryKt.createStyledTextViewDefaults(activity, "We only get your name, email and photo from Google. Your clips never leave your phone.", 12.5F, AppColors.colorTextPrimary(), null, 0, 56));

            View googleButton = AuthApi.getGoogleButton(activity, new CachedResult(1, activity));
            // The sheet just shown is kept in AuthApi.session.
            AuthApi.session = MainActivity.showSheet(activity, "Sign in to export", sheetLayout, CollectionsKt.listOf(googleButton), null, 56);
            return;
        }

        Iterable<Template> httpCacheTemplates = DataCache.getCache().templates;
        Template match = null;
        if (httpCacheTemplates != null) {
            for (Template t : httpCacheTemplates) {
                if (t.templateId.equals(template.id)) {
                    match = t;
                    break;
                }
            }
        }

        boolean needsPayment = false;
        // Settings with hasAlpha set skip the unlock check here, and a template missing from the
        // cache is not treated as needing payment.
        if (!si.hasAlpha && match != null && match.version > 0) {
            needsPayment = !AuthApi.isUnlocked(hostActivity, match.aspect);
        }

        if (needsPayment) {
            setPendingExport(si);
            PremiumPlanChecker.startPremiumCheck(hostActivity, match, new ReelActionLambda(4, this, si));
            return;
        }

        // Past both checks, the pending export is cleared before anything else.
        setPendingExport(null);
        app.analysis.SlotManager impMgr = importer;
        HashMap slotsSnapshot = impMgr.slots;
        List remainingSlots = EmptyList.INSTANCE;
        // The importer's map is copied into a list of pairs first, so dismissSlot runs while the
        // loop walks the copy rather than the live map.
        if (slotsSnapshot.size() != 0) {
            Iterator it = slotsSnapshot.entrySet().iterator();
            if (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (!it.hasNext()) {
                    remainingSlots = CollectionsKt.listOf(new Pair(entry.getKey(), entry.getValue()));
                } else {
                    ArrayList list = new ArrayList(slotsSnapshot.size());
                    Object first = entry.getKey();
                    list.add(new Pair(first, entry.getValue()));
                    while (it.hasNext()) {
                        Map.Entry item = (Map.Entry) it.next();
                        Pair pair = new Pair(item.getKey(), item.getValue());
                        list.add(pair);
                    }
                    remainingSlots = list;
                }
            }
        }

        // Dismiss imports that are neither locked nor finished
        for (Object slotPairing : remainingSlots) {
            Pair slotPair = (Pair) slotPairing;
            String id = (String) slotPair.getFirst();
            TrackState state = (TrackState) slotPair.getSecond();
            if (!state.locked && state.status != LoadStatus.DONE) {
                impMgr.dismissSlot(id);
            }
        }

        boolean isUnlocked = true;
        if (match != null && match.version > 0) {
            isUnlocked = AuthApi.isUnlocked(hostActivity, match.aspect);
        }

        ExportPanel panel = exporter;
        if (panel == null) {
            panel = new ExportPanel(this);
            exporter = panel;
        }
        // With hasAlpha on and the template unlocked, the export uses a copy with the same
        // resolution, fps, quality and audio flag and false as the last argument. Otherwise the
        // settings go through unchanged.
        final ExportSettings chosen = si.hasAlpha && isUnlocked
                ? new ExportSettings(si.resolution, si.fps, si.quality, si.hasAudio, false)
                : si;
        panel.startExport(chosen);
    }

    // Rethrows checked exceptions (such as InterruptedException from wait) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable leaves unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
