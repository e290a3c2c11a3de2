/*
 * Follows one draft through its whole life. An edit with two picks, a hand-set trim and new title
 * text is left with back presses. The draft then shows as saved, on Home and in My Templates, and
 * resuming it gives a new editor with the same draft id and all the edits restored. Running Auto
 * Trim on the restored clip offers picks but leaves the hand-set trim alone. Finally the draft is
 * deleted through its confirmation sheet, after which the store and the screen no longer have it.
 */
package com.syvivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import app.cache.SlotState;
import app.core.DraftStore;
import app.ui.TemplateEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Drafts: an edit is kept as a draft, shows on Home and in My Templates, resumes, and deletes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaStandIns.ShadowTimedExtractor.class, MediaStandIns.ShadowImageCodec.class})
public class EditorDraftsTest {
    @Test
    public void anEditIsSavedResumedAndDeleted() throws Exception {
        MainActivity activity = AppRun.start();
        TemplateEditor editor = EditorClipsTest.open(activity, "c1");
        editor.importer.paused = true;
        Uri clip = MediaStandIns.clip(activity, "late", 5.0);
        Uri photo = AppRun.photo(activity, "then.png", Color.RED);
        EditorClipsTest.pick(activity, "Add 2 clips", clip, photo);
        AppRun.waitFor("both slots filled", () -> editor.editorState.slotStates.size() == 2);
        // Sets a 2.0 s trim start on s1 by hand so the resumed draft can be checked for it later.
        editor.editorState.setSlotTrim("s1", 2.0, true);
        AppRun.tap(activity, "Text");
        AppRun.find(activity.getWindow().getDecorView(), EditText.class).setText("BACK AT IT");

        // Two back presses are needed to leave the editor; the one-screen stack below confirms
        // that Home was reached.
        activity.onBackPressed();
        activity.onBackPressed();
        AppRun.waitFor("the saved banner", () -> AppRun.shows(activity, "Saved to Drafts"));
        AppRun.waitFor("Home", () -> activity.screenStack.size() == 1);
        // Exactly one entry is expected: leaving the editor saves the edit once and does not add a
        // duplicate.
        assertEquals(1, DraftStore.listDrafts(activity).size());
        AppRun.waitFor("the draft on Home", () -> AppRun.shows(activity, "Continue editing"));

        EditorClipsTest.tapDescribed(activity, "My Templates", 0);
        EditorClipsTest.tapDescribed(activity, "Drafts", 0);
        AppRun.waitFor("the draft in My Templates", () -> AppRun.shows(activity, "Resume"));
        AppRun.tap(activity, "Resume");
        TemplateEditor resumed = EditorOpenTest.editorFor(activity, "c1");
        // Resuming builds a fresh editor instance, yet it must carry the same draftId so later
        // saves go to the same draft.
        assertNotEquals(editor, resumed);
        assertEquals(editor.draftId, resumed.draftId);
        AppRun.waitFor("the clips back in their slots", () -> resumed.editorState.slotStates.size() == 2);
        SlotState s1 = (SlotState) resumed.editorState.slotStates.get("s1");
        assertEquals(clip, s1.item.uri);
        // The 0.01 tolerance absorbs rounding when the trim is stored and read back.
        assertEquals(2.0, s1.trimStart, 0.01);
        assertEquals(photo, ((SlotState) resumed.editorState.slotStates.get("s2")).item.uri);
        assertEquals("BACK AT IT", resumed.editorState.slotTexts.get("t1"));
        // The trim set by hand stays once Auto Trim has run on the restored clip; its picks are offered.
        AppRun.tap(activity, "Trim");
        double top = AutoTrimTest.top(AutoTrimTest.done(resumed, "s1", clip));
        // Auto Trim's top pick must differ from the hand-set 2.0 s; otherwise the check that the
        // manual trim survives would prove nothing.
        assertNotEquals(2.0, top, 0.01);
        AppRun.waitFor("the picks offered", () -> AppRun.shows(activity, "Pick 1 · " + app.ui.SlotPanelController.formatTime(top)));
        // s1 is the resumed editor's slot state read before Auto Trim, and its trim start is still
        // 2.0 s afterwards.
        assertEquals(2.0, s1.trimStart, 0.01);

        EditorOpenTest.back(activity);
        // A moment later, as a user would: the closed editor's last autosave has run.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppRun.tap(activity, "Delete");
        AppRun.waitFor("the question", () -> AppRun.shows(activity, "Delete this draft?"));
        // The sheet's own Delete, the last one shown.
        java.util.List<android.widget.TextView> deletes = AppRun.texts(activity.getWindow().getDecorView(), "Delete");
        // Several views read Delete; the confirmation sheet's button is the last one found.
        android.view.View confirm = deletes.get(deletes.size() - 1);
        while (!confirm.isClickable()) confirm = (android.view.View) confirm.getParent();
        confirm.performClick();
        AppRun.waitFor("the draft gone", () -> DraftStore.listDrafts(activity).isEmpty());
        // The draft is gone from the My Templates list as well as from the store.
        assertTrue(!AppRun.shows(activity, "Resume"));
    }
}
