/*
 * Checks the editor's explainer panel. It is shown on a fresh edit, and "Got it" folds it, sets
 * the vai_folded flag in the "alpha" preferences and leaves a "How AI works" chip. A second editor
 * opens already folded. Tapping the chip reopens the panel and removes the flag altogether instead
 * of setting it to false.
 */
package com.syvivel.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.ui.TemplateEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The AI explainer panel: shows on an empty edit, folds with "Got it" (kept), reopens from its chip. */
@RunWith(RobolectricTestRunner.class)
public class EditorExplainerTest {
    @Test
    public void theExplainerFoldsAndReopens() throws Exception {
        MainActivity activity = AppRun.start();
        TemplateEditor editor = EditorClipsTest.open(activity, "f1");
        assertNotNull(editor.vaiPanel);
        AppRun.waitFor("the explainer", () -> AppRun.shows(activity, "Got it"));

        AppRun.tap(activity, "Got it");
        AppRun.waitFor("the chip", () -> AppRun.shows(activity, "How AI works"));
        assertNull(editor.vaiPanel);
        // The false default means a missing flag fails the assertion, so the fold must have been
        // written.
        assertTrue(activity.getSharedPreferences("alpha", 0).getBoolean("vai_folded", false));

        // Folded stays folded in the next editor.
        EditorOpenTest.back(activity);
        TemplateEditor next = EditorClipsTest.open(activity, "c1");
        assertNull(next.vaiPanel);
        AppRun.tap(activity, "How AI works");
        assertNotNull(next.vaiPanel);
        // contains is checked instead of the value, because reopening removes the key.
        assertFalse(activity.getSharedPreferences("alpha", 0).contains("vai_folded"));
        AppRun.waitFor("the explainer again", () -> AppRun.shows(activity, "Got it"));
    }
}
