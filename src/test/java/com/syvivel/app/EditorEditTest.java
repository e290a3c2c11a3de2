package com.syvivel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.audio.MaskMode;
import app.cache.SlotState;
import app.ui.TemplateEditor;
import app.ui.TrimView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

/** Edit: the slot strip selects a slot; the Media, Trim, Text and Music panels change it; play/pause. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaStandIns.ShadowTimedExtractor.class, MediaStandIns.ShadowImageCodec.class, MediaStandIns.ShadowThreadChoreographer.class, MediaStandIns.ShadowClockAudioTrack.class})
public class EditorEditTest {
    static void touch(android.view.View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void panelsChangeTheSelectedSlot() throws Exception {
        MainActivity activity = AppRun.start();
        TemplateEditor editor = EditorClipsTest.open(activity, "c1");
        editor.importer.paused = true;
        Uri clip = MediaStandIns.clip(activity, "late", 5.0);
        EditorClipsTest.pick(activity, "Add 2 clips", clip, AppRun.photo(activity, "then.png", Color.RED));
        AppRun.waitFor("both slots filled", () -> editor.editorState.slotStates.size() == 2);

        // The strip selects slot 2; Media replaces its photo.
        EditorClipsTest.tapDescribed(activity, "Slot 2", 0);
        assertEquals("s2", editor.editorState.mainSlotId);
        AppRun.tap(activity, "Media");
        Uri now = AppRun.photo(activity, "now.png", Color.BLUE);
        EditorClipsTest.pickDescribed(activity, "Replace", 1, now);
        AppRun.waitFor("slot 2's new photo", () -> now.equals(((SlotState) editor.editorState.slotStates.get("s2")).item.uri));

        // Trim: slot 1's 8 s clip in a 3 s slot; a tap at 3/4 of the strip centres the range on 6 s.
        EditorClipsTest.tapDescribed(activity, "Slot 1", 0);
        AppRun.tap(activity, "Trim");
        TrimView trim = AppRun.find(activity.getWindow().getDecorView(), TrimView.class);
        assertTrue(trim.getWidth() > 0);
        touch(trim, MotionEvent.ACTION_DOWN, trim.getWidth() * 0.75f);
        touch(trim, MotionEvent.ACTION_UP, trim.getWidth() * 0.75f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4.5, ((SlotState) editor.editorState.slotStates.get("s1")).trimStart, 0.01);
        AppRun.waitFor("the trim labels", () -> AppRun.shows(activity, "From 0:04.5"));

        // Text: the title's new words are the editor's.
        AppRun.tap(activity, "Text");
        EditText title = AppRun.find(activity.getWindow().getDecorView(), EditText.class);
        title.setText("BACK AT IT");
        assertEquals("BACK AT IT", editor.editorState.slotTexts.get("t1"));

        // Music: a song of the user's own.
        AppRun.tap(activity, "Music");
        EditorClipsTest.tapDescribed(activity, "My song", 0);
        File song = new File(activity.getCacheDir(), "Beat.m4a");
        try (InputStream in = getClass().getResourceAsStream("/clips/beat.m4a")) {
            Files.copy(in, song.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        android.media.MediaFormat audio = android.media.MediaFormat.createAudioFormat("audio/mp4a-latm", ClipMaker.RATE, 1);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(activity, Uri.fromFile(song)), audio, ClipMaker.pcm(5.0));
        AppRun.tap(activity, "Choose a song");
        EditorClipsTest.answer(activity, Uri.fromFile(song));
        AppRun.waitFor("the song in the Music panel", () -> editor.editorState.audioSettings.sampleSource != null && AppRun.shows(activity, "Beat"));
        assertEquals(MaskMode.MINE, editor.editorState.audioSettings.mode);

        // Clip sound: switched on, its mix is made; a trim while it is off is mixed in when it is on again.
        android.widget.Switch clipSound = AppRun.find(activity.getWindow().getDecorView(), android.widget.Switch.class);
        clipSound.setChecked(true);
        AppRun.waitFor("the clip sound mix", () -> editor.editorState.audioSettings.tailResponse != null);
        clipSound.setChecked(false);
        editor.editorState.setSlotTrim("s1", 1.0, true);
        int renders = editor.editorState.renderCount.get();
        clipSound.setChecked(true);
        assertEquals(renders + 1, editor.editorState.renderCount.get());

        // Play runs the preview clock; pause stops it. Each frame moves Robolectric's clock by only
        // a microsecond, so the preview's own frames don't run it on to the template's end, where it loops.
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(java.time.Duration.ofNanos(1000));
        assertEquals("Play", editor.playPauseButton.getContentDescription());
        editor.playPauseButton.performClick();
        AppRun.waitFor("the preview playing", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return "Pause".equals(editor.playPauseButton.getContentDescription()) && editor.player.currentTime > 0.5;
        });
        editor.playPauseButton.performClick();
        AppRun.waitFor("the preview paused", () -> "Play".equals(editor.playPauseButton.getContentDescription()));
        double at = editor.player.currentTime;
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Thread.sleep(200);
        assertEquals(at, editor.player.currentTime, 0);
        assertTrue(at > 0.5);
    }
}
