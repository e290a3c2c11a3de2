package com.syvivel.app;

import kotlin.jvm.internal.Ref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.analysis.ClipAnalyzer;
import app.analysis.LoadStatus;
import app.analysis.MomentAnalyzer;
import app.analysis.PoseCancelledException;
import app.analysis.ReasonedScore;
import app.analysis.TrackState;
import app.cache.SlotState;
import app.cache.TaskRunnable;
import app.cache.UiTaskRunnable;
import app.core.DataCache;
import app.ui.TemplateEditor;

/** The rules Auto Trim rests on: peak finding, ranking of the picks, the sha256 check, cancel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaStandIns.ShadowTimedExtractor.class, MediaStandIns.ShadowImageCodec.class})
public class AutoTrimRulesTest {
    @Test
    public void peaksGoByScoreAndKeepTheirDistance() {
        // Index i scores the moment at times[i] seconds. With a 1.0 s spacing and a limit of 3,
        // only indices 1 and 4 come back, so it is the spacing and not the limit that ends the
        // list.
        double[] score = {0.1, 0.9, 0.8, 0.2, 0.7, 0.6};
        // Times step by a third of a second, so index 2 sits 1/3 s from index 1, while index 4
        // sits 4/3 − 1/3 = 1.0 s away. A gap exactly equal to the spacing is therefore accepted.
        double[] times = {0, 1 / 3.0, 2 / 3.0, 1, 4 / 3.0, Double.NaN};
        // 0.8 sits too close to 0.9; 0.7 is a full second away; a start with no time never passes.
        assertEquals(Arrays.asList(1, 4), MomentAnalyzer.pickPeaks(score, times, 1.0, 3, Collections.emptyList()));
        // Only new picks come back, and they keep their distance from the ones already chosen.
        assertEquals(Collections.singletonList(1), MomentAnalyzer.pickPeaks(score, times, 1.0, 2, Collections.singletonList(4)));
    }

    /** An editor with the late clip in slot 1 and Auto Trim paused, so only the test's calls run. */
    static TemplateEditor editorWithClip(MainActivity activity) throws Exception {
        // Opens the editor on template c1; slot ids such as "s1" key both `editorState.slotStates`
        // and `importer.slots`.
        TemplateEditor editor = EditorClipsTest.open(activity, "c1");
        editor.importer.paused = true;
        Uri clip = MediaStandIns.clip(activity, "late", 5.0);
        EditorClipsTest.pick(activity, "Add 2 clips", clip);
        // The pick is applied asynchronously, so the helper waits until slot s1 holds a state
        // before handing the editor back.
        AppRun.waitFor("the clip in slot 1", () -> editor.editorState.slotStates.get("s1") != null);
        return editor;
    }

    @Test
    public void picksAreRankedKeptFiniteAndMoveTheTrim() throws Exception {
        MainActivity activity = AppRun.start();
        TemplateEditor editor = editorWithClip(activity);
        SlotState slot = (SlotState) editor.editorState.slotStates.get("s1");
        // A fresh track for the slot's clip is installed under s1, so `applyResults` has a track
        // for that slot to fill.
        TrackState track = new TrackState(slot.item.uriString);
        editor.importer.slots.put("s1", track);
        // Four of the five entries have a finite first value. The 9.0 entry is largest in both
        // numbers and is expected first, and three picks survive.
        List<ReasonedScore> results = Arrays.asList(new ReasonedScore(Double.NaN, 3, "", "action"),
                new ReasonedScore(9.0, 12.0, "", "action"), new ReasonedScore(1.0, 4.0, "", "action"),
                new ReasonedScore(2.0, 5.0, "", "action"), new ReasonedScore(3.0, 6.0, "", "action"));
        editor.importer.applyResults("s1", track, results, false);
        assertEquals(LoadStatus.DONE, track.status);
        assertEquals(3, track.picks.size());
        assertEquals(9.0, ((ReasonedScore) track.picks.get(0)).score, 0);
        // The top pick moves the trim, held inside what the 8 s clip leaves for a 3 s slot.
        assertEquals(5.0, slot.trimStart, 1e-9);

        // A second fresh track takes the place of the first, so the failure below is judged on its
        // own.
        TrackState empty = new TrackState(slot.item.uriString);
        editor.importer.slots.put("s1", empty);
        // A result list whose only entry is infinite leaves the track FAILED rather than DONE with
        // no picks.
        editor.importer.applyResults("s1", empty, Collections.singletonList(new ReasonedScore(Double.POSITIVE_INFINITY, 1, "", "action")), false);
        assertEquals(LoadStatus.FAILED, empty.status);
    }

    @Test
    public void aModelFileWhoseSha256DiffersIsRefused() throws Exception {
        AppRun.start();
        String base = app.net.Hosts.at("https://assets.example/alpha/studio-data/models/");
        // Fetches the manifest autotrim.json, decodes it as UTF-8, and takes its "files" object,
        // whose "model" entry carries the expected sha256.
        JSONObject files = new JSONObject(new String(DataCache.getCache().fetchBytes(base + "autotrim.json", true), "UTF-8")).getJSONObject("files");
        // A matching file comes back parsed with its "features" array, and a copy stays cached as
        // model-1.json.
        assertNotNull(ClipAnalyzer.fetchVerifiedJson(base, files, "model").getJSONArray("features"));
        assertTrue(DataCache.getCache().getCacheFile(base + "model-1.json").exists());

        // The entry's expected sha256 is replaced, so the bytes fetched for model-1.json no longer
        // agree with it.
        files.getJSONObject("model").put("sha256", "0000000000000000000000000000000000000000000000000000000000000000");
        try {
            ClipAnalyzer.fetchVerifiedJson(base, files, "model");
            fail("a file that doesn't match its sha256 was taken");
        } catch (IllegalStateException refused) {
            assertEquals("model file did not match its checksum", refused.getMessage());
        }
        // Refusal also deletes the cached copy that existed after the first fetch, so the
        // mismatched file is not served from the cache afterwards.
        assertFalse(DataCache.getCache().getCacheFile(base + "model-1.json").exists());
    }

    @Test
    public void aCancelledClipIsNotMarkedFailed() throws Exception {
        MainActivity activity = AppRun.start();
        TemplateEditor editor = editorWithClip(activity);
        SlotState slot = (SlotState) editor.editorState.slotStates.get("s1");
        // The flag is set before the call, so the analysis must stop by throwing
        // `PoseCancelledException` rather than finish.
        AtomicBoolean cancel = new AtomicBoolean(true);
        try {
            ClipAnalyzer.analyzeClip(activity, slot.item.uri, slot.item.durationMicros, new TaskRunnable(1, cancel, editor.importer), null, null);
            fail("a cancelled analysis ran on");
        } catch (PoseCancelledException expected) {
        }

        TrackState cancelled = new TrackState(slot.item.uriString);
        cancelled.status = LoadStatus.RUNNING;
        editor.importer.slots.put("s1", cancelled);
        // `UiTaskRunnable` takes its outcome and picks through Kotlin `Ref.ObjectRef` holders; the
        // outcome's element is the exception the background step ended with.
        Ref.ObjectRef outcome = new Ref.ObjectRef();
        outcome.element = new PoseCancelledException();
        Ref.ObjectRef picks = new Ref.ObjectRef();
        picks.element = new ArrayList<>();
        // Run directly on the test thread, the UI step sees a cancellation: the RUNNING track goes
        // back to IDLE and `maxPending` stays 0.
        new UiTaskRunnable(outcome, editor.importer, "s1", cancelled, picks).run();
        assertEquals(LoadStatus.IDLE, cancelled.status);
        assertEquals(0, editor.importer.maxPending);

        TrackState failed = new TrackState(slot.item.uriString);
        failed.status = LoadStatus.RUNNING;
        editor.importer.slots.put("s1", failed);
        // The same holders are reused with an ordinary exception, which marks the new track FAILED
        // and takes `maxPending` to 1.
        outcome.element = new IllegalStateException("no video track");
        new UiTaskRunnable(outcome, editor.importer, "s1", failed, picks).run();
        assertEquals(LoadStatus.FAILED, failed.status);
        assertEquals(1, editor.importer.maxPending);
    }
}
