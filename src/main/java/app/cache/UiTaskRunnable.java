/*
 * Runnable with five behaviours chosen by mode. Mode 0 works out a brightness-based gain for a
 * slot, caches it by key and posts a "fit" notification. Mode 1 finishes one auto-trim task on the
 * analysis SlotManager and starts the next. Mode 2 completes reloading a TemplateSpec into a
 * TemplateEditor. Mode 3 extracts a thumbnail at the middle of a trim range. Any other mode reacts
 * to an export save result. Each constructor stores its arguments in different fields, and run
 * reads them back with the casts its mode needs, so field names do not describe contents.
 */
package app.cache;

import kotlin.jvm.internal.Ref;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.analysis.LoadStatus;
import app.analysis.PoseCancelledException;
import app.analysis.ReasonedScore;
import app.analysis.TrackState;
import app.audio.ConvolutionRenderer;
import app.audio.ImpulseResponse;
import app.audio.MaskMode;
import app.audio.VideoInfo;
import app.auth.AuthApi;
import app.core.LayoutFactoryKt;
import app.core.IntRanges;
import app.media.MediaItem;
import app.media.VideoFrameUtils;
import app.media2.MediaImporter;
import app.ui.ExportPanel;
import app.ui.SlotPanelController;
import app.ui.TemplateEditor;

import com.syvivel.app.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

public final class UiTaskRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final Object source;
    public final Object extra;
    public final Object callback;
    public final Object view;

    /**
     * Mode 0 layout: manager in source, cache key in target, slot state in callback, timeline item
     * in view, slot key in extra.
     */
    public UiTaskRunnable(SlotManager slotManager, String keyPart, SlotState state, TimelineItem item, String keyString) {
        this.mode = 0;
        this.source = slotManager;
        this.target = keyPart;
        this.callback = state;
        this.view = item;
        this.extra = keyString;
    }

    /**
     * Mode 1 layout: result holder in source, trim manager in extra, track key in target, track
     * state in callback, results holder in view.
     */
    public UiTaskRunnable(Ref.ObjectRef objectRef, app.analysis.SlotManager trimManager, String keyPart, TrackState state, Ref.ObjectRef objectRef2) {
        this.mode = 1;
        this.source = objectRef;
        this.extra = trimManager;
        this.target = keyPart;
        this.callback = state;
        this.view = objectRef2;
    }

    /**
     * General constructor that takes the mode explicitly; modes 2 and the default read back the
     * fields in the order it stores them.
     */
    public UiTaskRunnable(Object page, Object payload, Object source, Object view, Object ui, int i) {
        this.mode = i;
        this.source = page;
        this.target = payload;
        this.extra = source;
        this.callback = view;
        this.view = ui;
    }

    /**
     * Mode 3 layout: trim range in source, panel in extra, slot state in callback, key in target,
     * image view in view.
     */
    public UiTaskRunnable(ReasonedScore reason, SlotPanelController panel, SlotState state, String keyPart, ImageView imageView) {
        this.mode = 3;
        this.source = reason;
        this.extra = panel;
        this.callback = state;
        this.target = keyPart;
        this.view = imageView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                SlotManager manager = (SlotManager) this.source;
                String cacheKey = (String) this.target;
                SlotState state = (SlotState) this.callback;
                TimelineItem timelineItem = (TimelineItem) this.view;
                String slotKey = (String) this.extra;
                // A cached gain for this key skips all image and video work.
                Double cached = (Double) manager.volumeCache.get(cacheKey);
                double gain;
                if (cached != null) {
                    gain = cached;
                } else {
                    Context appContext = manager.appContext;
                    MediaItem item = state.item;
                    double start = state.trimStart;
                    double span = timelineItem.trimOffset;
                    Intrinsics.checkNotNullParameter(appContext, "ctx");
                    Intrinsics.checkNotNullParameter(item, "item");
                    boolean isVideo = item.isVideo();
                    // The gain stays at the neutral 1.0 for a video with nonzero hdrMode, a still
                    // image with no preview, or any failure below.
                    gain = 1.0d;
                    if (!isVideo) {
                        Bitmap preview = item.preview;
                        if (preview != null) {
                            double luma = MediaImporter.averageLuma(MediaImporter.downscale(preview, 54, 96));
                            // The gain g solves L^g = 0.36 for the luma L, which is first limited
                            // to [0.001, 0.95]; g is then clamped to [0.72, 1.35]. For example,
                            // luma 0.36 gives 1.0, 0.3 gives about 0.85, 0.6 gives 2.0 (clamped to
                            // 1.35) and 0.2 gives about 0.64 (clamped to 0.72).
                            gain = IntRanges.coerceIn(Math.log(0.36d) / Math.log(Math.max(0.001d, Math.min(0.95d, luma))), 0.72d, 1.35d);
                        }
                    } else if (item.hdrMode == 0) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(appContext, item.uri);
                            // A span that is zero, negative or NaN falls back to the whole clip
                            // duration.
                            if (!(span > 0.0d)) {
                                span = item.getDurationSeconds();
                            }
                            ArrayList samples = new ArrayList();
                            // sample three frames spread over the clip and take the median brightness
                            for (int i = 0; i < 3; i++) {
                                // Sample i is taken at (i + 0.5) × max(span, 0.5) / 3 + start
                                // seconds, kept between 0 and duration − 0.05, and converted to
                                // microseconds. For example, start 2 s and span 6 s give 3, 5 and
                                // 7 s.
                                long timeUs = (long) (Math.max(0.0d,
                                        Math.min(item.getDurationSeconds() - 0.05d, (i + 0.5d) * Math.max(span, 0.5d) / 3 + start)) * 1000000.0d);
                                Bitmap frame;
                                if (Build.VERSION.SDK_INT >= 27) {
                                    frame = VideoFrameUtils.getThumbnailFrame(retriever, timeUs);
                                } else {
                                    // Before API 27, MediaMetadataRetriever option 2 (closest sync
                                    // frame) is used.
                                    frame = retriever.getFrameAtTime(timeUs, 2);
                                }
                                if (frame != null) {
                                    samples.add(Double.valueOf(MediaImporter.averageLuma(MediaImporter.downscale(frame, 54, 96))));
                                    // Each frame is recycled once its luma has been measured, so
                                    // at most one decoded frame is held at a time.
                                    frame.recycle();
                                }
                            }
                            // Frames that fail to decode only shrink the sample list; an empty
                            // list leaves the gain at 1.0.
                            if (!samples.isEmpty()) {
                                if (samples.size() > 1) {
                                    Collections.sort(samples);
                                }
                                Number median;
                                // An odd count takes the middle sorted value; an even count
                                // averages the two middle values, so samples 0.3 and 0.5 give 0.4.
                                if (samples.size() % 2 == 1) {
                                    median = (Double) samples.get(samples.size() / 2);
                                } else {
                                    double lower = ((Number) samples.get((samples.size() / 2) - 1)).doubleValue();
                                    Object upper = samples.get(samples.size() / 2);
                                    Intrinsics.checkNotNullExpressionValue(upper, "get(...)");
                                    median = (lower + ((Number) upper).doubleValue()) / 2;
                                }
                                Intrinsics.checkNotNull(median);
                                double medianValue = median.doubleValue();
                                gain = IntRanges.coerceIn(Math.log(0.36d)
                                        / Math.log(Math.max(0.001d, Math.min(0.95d, medianValue))), 0.72d, 1.35d);
                            }
                        } catch (Exception unused) {
                            // keep the neutral gain
                        } finally {
                            try {
                                // Errors from release are swallowed so they cannot replace the
                                // computed gain or an earlier exception.
                                retriever.release();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    Double valueOf = Double.valueOf(gain);
                    // The gain is cached even when it is the neutral fallback, so a key that
                    // failed once is not retried.
                    manager.volumeCache.put(cacheKey, valueOf);
                }
                // The gain is applied only if the slot still holds this same state object with the
                // same cache key; a state replaced during the work keeps only the cached value.
                // SoundRunnable mode 1 then notifies "fit" on the main thread.
                if (manager.slotStates.get(slotKey) == state && state.cacheKey.equals(cacheKey)) {
                    state.gain = gain;
                    manager.mainHandler.post(new SoundRunnable(manager, 1));
                }
                return;
            }
            case 1: {
                Ref.ObjectRef objectRef = (Ref.ObjectRef) this.source;
                app.analysis.SlotManager manager2 = (app.analysis.SlotManager) this.extra;
                String trackKey = (String) this.target;
                TrackState state = (TrackState) this.callback;
                Ref.ObjectRef objectRef2 = (Ref.ObjectRef) this.view;
                // A null element means the analysis succeeded; otherwise it holds the failure,
                // which is later read as a Throwable.
                Object outcome = objectRef.element;
                if (outcome == null) {
                    // pendingCount is raised on every success, but results from objectRef2 are
                    // applied only if the slot still holds this state.
                    manager2.pendingCount++;
                    if (manager2.slots.get(trackKey) == state) {
                        manager2.applyResults(trackKey, state, (List) objectRef2.element, false);
                    }
                } else if (!(outcome instanceof PoseCancelledException) && manager2.slots.get(trackKey) == state) {
                    state.status = LoadStatus.FAILED;
                    state.picks = a4.t_2.c;
                    if (manager2.pendingCount == 0) {
                        manager2.maxPending++;
                    }
                    if (app.analysis.SlotManager.sharedInstance == null || (manager2.pendingCount == 0 && manager2.maxPending >= 2)) {
                        manager2.paused = true;
                        manager2.queue.clear();
                    }
                    Throwable failure = (Throwable) objectRef.element;
                    Serializable message;
                    // Uses the failure's message, or the stored element itself when the message is
                    // null.
                    if (failure == null || (message = failure.getMessage()) == null) {
                        message = (Serializable) objectRef.element;
                    }
                    Log.w("ClipForgeAutoTrim", "Auto Trim: " + message + ". The default trims stay.", (Throwable) objectRef.element);
                    manager2.notifyListeners(trackKey);
                } else if (manager2.slots.get(trackKey) == state) {
                    state.status = LoadStatus.IDLE;
                }
                // Whatever the outcome, the running flag and current task are cleared before
                // playNext, so the next queued task can start.
                manager2.running = false;
                manager2.currentTask = null;
                manager2.playNext();
                return;
            }
            case 2: {
                TemplateEditor editor = (TemplateEditor) this.source;
                ImpulseResponse tailRef = (ImpulseResponse) this.target;
                MaskMode trackMode = (MaskMode) this.extra;
                TemplateSpec spec = (TemplateSpec) this.callback;
                List clips = (List) this.view;
                editor.showLoadingMessage(null);
                editor.rebuildSlotStrip();
                if (tailRef != null) {
                    editor.editorState.setAudioTrack(tailRef);
                }
                ConvolutionRenderer audio = editor.editorState.audioSettings;
                // MINE needs a sample source; without one, the mode falls back to ORIGINAL when
                // the template has a full sound, otherwise to EFFECTS.
                if (trackMode == MaskMode.MINE && audio.sampleSource == null) {
                    if (editor.editorState.template.fullSound != null) {
                        trackMode = MaskMode.ORIGINAL;
                    } else {
                        trackMode = MaskMode.EFFECTS;
                    }
                }
                audio.mode = trackMode;
                // Enabling the secondary sound turns the tail on, schedules a render only when no
                // tail response exists yet, and notifies listeners with "audio".
                if (spec.secondaryEnabled) {
                    SlotManager manager3 = editor.editorState;
                    manager3.audioSettings.tailEnabled = true;
                    if (manager3.audioSettings.tailResponse == null) {
                        SlotManager.scheduleRender(manager3);
                    }
                    manager3.notifyListeners("audio");
                }
                editor.editorState.refresh();
                // More clips in the spec than restored slot states means some clips could not be
                // reopened, so the user is told to add them again.
                if (clips.size() > editor.editorState.slotStates.size()) {
                    editor.activity.showBanner("Some clips couldn't be opened again \u2014 add them once more.", 2, 4200L);
                }
                // An export saved in the spec resumes only when AuthApi reports the user as signed
                // in.
                if (spec.exportSettings != null) {
                    ExecutorService executorService = AuthApi.executor;
                    if (AuthApi.isSignedIn(editor.activity)) {
                        editor.startExport();
                    }
                }
                return;
            }
            case 3: {
                ReasonedScore trim = (ReasonedScore) this.source;
                SlotPanelController panel = (SlotPanelController) this.extra;
                SlotState state2 = (SlotState) this.callback;
                String key = (String) this.target;
                ImageView img = (ImageView) this.view;
                double start = trim.score;
                // Takes the midpoint of score and weight as seconds and converts it to
                // microseconds; for example, 2.0 and 4.0 give 3,000,000 µs.
                long timeUs = (long) ((((trim.weight - start) * 0.5d) + start) * 1000000.0d);
                Bitmap frame = MediaImporter.extractFrame(panel.activity, state2.item.uri, timeUs, 108, 192, true);
                // If the first extraction returns null, it is retried once with the last flag set
                // to false.
                Bitmap thumb = frame == null ? MediaImporter.extractFrame(panel.activity, state2.item.uri, timeUs, 108, 192, false) : frame;
                if (thumb != null) {
                    // The thumbnail is handed to the panel on the UI thread through runOnUiThread.
                    panel.activity.runOnUiThread(new com.razorpay.w_2(panel, key, thumb, img, 8));
                }
                return;
            }
            default: {
                // source holds the export result. The success and failure branches are checked
                // separately: a Uri runs the first, and a result carrying an exception runs the
                // second.
                Object exported = this.source;
                ExportPanel exportPanel = (ExportPanel) this.target;
                MainActivity mainActivity = exportPanel.activity;
                LinearLayout saveButton = (LinearLayout) this.extra;
                kotlin.jvm.functions.Function1 onDone = (kotlin.jvm.functions.Function1) this.callback;
                VideoInfo chosen = (VideoInfo) this.view;
                // Any result that is not a z3.Failure is treated as the saved Uri.
                if (!(exported instanceof z3.Failure)) {
                    Uri uri = (Uri) exported;
                    exportPanel.savedUri = uri;
                    // The saved Uri and the chosen VideoInfo are passed to a follow-up job on the
                    // panel's worker executor.
                    exportPanel.worker.execute(new androidx.emoji2.text.l_2(exportPanel, chosen, uri, 10));
                    if (saveButton != null) {
                        LayoutFactoryKt.setLabel(saveButton, "Saved to gallery");
                    }
                    if (saveButton != null) {
                        // The save button is disabled after success so the same export is not
                        // saved twice.
                        LayoutFactoryKt.setEnabled(saveButton, false);
                    }
                    MainActivity.showMessage(mainActivity, "Saved to Movies/Nova Reels", 1, 4);
                    if (onDone != null) {
                        onDone.invoke(uri);
                    }
                }
                Throwable exception = z3.Result.exceptionOf(exported);
                if (exception != null) {
                    if (saveButton != null) {
                        LayoutFactoryKt.setLabel(saveButton, "Save to gallery");
                    }
                    if (saveButton != null) {
                        // On failure the button is relabelled and re-enabled so the user can
                        // retry, and onDone receives null instead of a Uri.
                        LayoutFactoryKt.setEnabled(saveButton, true);
                    }
                    mainActivity.showBanner(androidx.emoji2.text.t_2.k("Couldn't save: ", exception.getMessage()), 2, 4200L);
                    if (onDone != null) {
                        onDone.invoke(null);
                    }
                }
                return;
            }
        }
    }
}
