package com.syvivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import app.analysis.LoadStatus;
import app.analysis.ReasonedScore;
import app.analysis.SlotManager;
import app.analysis.TrackState;
import app.ui.TemplateEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** When clips fill the slots, Auto Trim offers trim starts taken from each clip's frames and sound. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaStandIns.ShadowTimedExtractor.class, MediaStandIns.ShadowImageCodec.class})
public class AutoTrimTest {
    static TrackState done(TemplateEditor editor, String slot, Uri clip) {
        AppRun.waitFor("Auto Trim on " + slot, () -> {
            TrackState t = (TrackState) editor.importer.slots.get(slot);
            return t != null && t.mid.equals(clip.toString()) && (t.status == LoadStatus.DONE || t.status == LoadStatus.FAILED);
        });
        return (TrackState) editor.importer.slots.get(slot);
    }

    static double top(TrackState track) {
        assertEquals(LoadStatus.DONE, track.status);
        return ((ReasonedScore) track.picks.get(0)).score;
    }

    @Test
    public void picksFollowEachClipsAction() throws Exception {
        MainActivity activity = AppRun.start();
        TemplateEditor editor = EditorClipsTest.open(activity, "c1");
        Uri late = MediaStandIns.clip(activity, "late", 5.0);
        Uri early = MediaStandIns.clip(activity, "early", 1.5);
        EditorClipsTest.pick(activity, "Add 2 clips", late, early);

        // Slot 1 wants action, 3 s of it: the late clip's burst runs 5.0-6.0 s.
        double latePick = top(done(editor, "s1", late));
        assertTrue("late clip's pick " + latePick, latePick >= 3.0 && latePick <= 5.0);
        Object models = SlotManager.sharedInstance;
        AppRun.tap(activity, "Trim");
        AppRun.waitFor("the picks in the Trim panel", () -> AppRun.shows(activity, "Pick 1 · " + app.ui.SlotPanelController.formatTime(latePick)));

        // The same slot with the early clip (burst at 1.5-2.5 s), on the models kept from the first clip.
        AppRun.tap(activity, "Media");
        EditorClipsTest.pickDescribed(activity, "Replace", 0, early);
        double earlyPick = top(done(editor, "s1", early));
        assertTrue("early clip's pick " + earlyPick, earlyPick <= 1.5);
        assertTrue(models == SlotManager.sharedInstance);
    }
}
