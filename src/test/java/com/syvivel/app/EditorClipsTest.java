/*
 * Robolectric tests of adding clips in the template editor. The helpers open a template through a
 * deep-link intent and tap a labelled or described view. They then answer the pending
 * startActivityForResult with an OK result: the first Uri goes in the data, and every pick goes in
 * ClipData when there are several. clip copies a video into the cache dir and registers its size,
 * duration, video flag and a frame with ShadowMediaMetadataRetriever, so the app can read them as
 * from a real file. The test gives three picks to a two-slot template and checks the picker
 * request, the slot order and the overflow banner.
 */
package com.syvivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.cache.SlotState;
import app.ui.TemplateEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Add clips: "Add N clips" asks the picker and fills the slots in order. */
@RunWith(RobolectricTestRunner.class)
public class EditorClipsTest {
    /** A copy of the stand-in data's preview clip (H.264, 72x128, 2 s), with what it holds registered. */
    static Uri clip(MainActivity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // REPLACE_EXISTING lets a name be reused within one run without failing on a file already
        // in the cache dir.
        Files.copy(new File("stubs/server/data/templates/f1/preview.mp4").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Uri uri = Uri.fromFile(file);
        // The shadow retriever keys its metadata by this DataSource, so the values below are
        // returned only when the app opens this same Uri.
        DataSource source = DataSource.toDataSource(activity, uri);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "72");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "128");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        Bitmap frame = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        // A blank frame at time 0, sized to match the width and height registered above.
        ShadowMediaMetadataRetriever.addFrame(source, 0, frame);
        return uri;
    }

    /** Taps the text and hands the picker's result back as the system would. */
    static Intent pick(MainActivity activity, String button, Uri... picks) {
        // The tap must come first: answer looks for the result request that the tap started.
        AppRun.tap(activity, button);
        return answer(activity, picks);
    }

    /** Taps the n-th view whose description starts so (icon buttons, slot cards) and hands back the picks. */
    static Intent pickDescribed(MainActivity activity, String description, int n, Uri... picks) {
        tapDescribed(activity, description, n);
        return answer(activity, picks);
    }

    static void tapDescribed(MainActivity activity, String description, int n) {
        java.util.List<android.view.View> found = AppRun.described(activity.getWindow().getDecorView(), description);
        // n is zero-based, so with fewer than n + 1 matching views the test fails and names the
        // description.
        if (found.size() <= n) throw new AssertionError("nothing described as " + description);
        found.get(n).performClick();
        // Idling the main looper runs the click handler and anything it posts, so a picker launch
        // is recorded before answer looks for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static Intent answer(MainActivity activity, Uri... picks) {
        // Idles again so that a launch posted after the tap is queued before the request is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // At least one pick is required, since picks[0] is read unguarded and an empty argument
        // list fails here.
        ClipData clips = ClipData.newRawUri("picks", picks[0]);
        for (int i = 1; i < picks.length; i++) clips.addItem(new ClipData.Item(picks[i]));
        Intent result = new Intent();
        // The data always holds the first pick, and ClipData is set only for two or more picks.
        // For example, three picks give data = video and a ClipData of all three items.
        result.setData(picks[0]);
        if (picks.length > 1) result.setClipData(clips);
        // The result is delivered against the request's own intent, so the activity receives it as
        // the answer to that launch.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        // The launch intent is returned so that callers can check its action and extras.
        return request.intent;
    }

    static TemplateEditor open(MainActivity activity, String id) {
        // Opens the template the way an incoming VIEW link would, through onNewIntent with a
        // template URI built from the id.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://template/" + id)));
        return EditorOpenTest.editorFor(activity, id);
    }

    @Test
    public void addClipsFillsTheSlotsInOrder() throws Exception {
        MainActivity activity = AppRun.start();
        TemplateEditor editor = open(activity, "f1");
        Uri video = clip(activity, "gym.mp4");
        Uri first = AppRun.photo(activity, "then.png", Color.RED);
        Uri extra = AppRun.photo(activity, "extra.png", Color.BLUE);

        // Three picks for a template whose button asks for 2, so one pick must overflow.
        Intent picker = pick(activity, "Add 2 clips", video, first, extra);
        assertEquals("android.provider.action.PICK_IMAGES", picker.getAction());
        // The picker is capped at the slot count; the 0 default makes a missing extra fail the
        // check.
        assertEquals(2, picker.getIntExtra("android.provider.extra.PICK_IMAGES_MAX", 0));
        // Slots fill asynchronously after the result arrives, so the test polls instead of
        // asserting at once.
        AppRun.waitFor("both slots filled", () -> editor.editorState.slotStates.size() == 2);
        AppRun.waitFor("the overflow banner", () -> AppRun.shows(activity, "This template has 2 slots: used the first 2"));
        // Slot states are keyed by slot id; s1 and s2 take the first and second picks in pick
        // order.
        SlotState s1 = (SlotState) editor.editorState.slotStates.get("s1");
        SlotState s2 = (SlotState) editor.editorState.slotStates.get("s2");
        assertTrue(s1.item.isVideo());
        assertEquals(video, s1.item.uri);
        assertEquals(first, s2.item.uri);
        // The second pick is a PNG photo, so the second slot must hold a non-video item even
        // though the first slot holds a video.
        assertTrue(!s2.item.isVideo());
    }
}
