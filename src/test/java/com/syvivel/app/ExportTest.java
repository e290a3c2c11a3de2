/*
 * Robolectric tests of export. A fake hardware H.264 encoder is registered, and the codec and EGL
 * shadows from @Config let MediaCodec take its input from a surface. openTemplate walks Home, the
 * template page and the editor, and pickPhotos fills slots through the picker result. The tests
 * then drive the export sheet's gates: empty slots, sign-in, the plan or credit sheet and the free
 * QR choice. They also cover the progress, error and done cards, saving to a registered media
 * provider, and sharing. Output sizes are checked against a worked byte count. probe builds the
 * encoder table that ExportPanel.chooseSettings reads, so presets can be tested without a UI.
 */
package com.syvivel.app;

import kotlin.jvm.internal.Ref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/** The export sheet, its gates, the export itself, and the done card's save and share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EncoderSurfaceStandIn.Codec.class, EncoderSurfaceStandIn.Ext.class})
public class ExportTest {
    /** A phone's H.264 encoder up to 1080p: what the export sheet probes and the exporter picks. */
    static void addAvcEncoder() {
        // The encoder reports a single profile and level pair.
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
        level.level = MediaCodecInfo.CodecProfileLevel.AVCLevel42;
        // The capability format is 1920x1920, so 1080x1920 fits. With this encoder alone, the
        // custom settings test expects exactly two resolutions marked unavailable.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("c2.test.avc.encoder")
                .setIsEncoder(true).setIsHardwareAccelerated(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1920))
                        .setIsEncoder(true).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{level})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                .build());
    }

    /** Opens the template from Home as a user would and fills `clips` slots with PNG photos through the picker. */
    static MainActivity openTemplate(String title, int clips) throws Exception {
        MainActivity activity = AppRun.start();
        // Home loads its catalogue asynchronously, so the title is awaited before it is tapped.
        AppRun.waitFor("the catalogue on Home", () -> AppRun.shows(activity, title));
        AppRun.tap(activity, title);
        // "Use template" works once the page has loaded the template (its clip list shows).
        AppRun.waitFor("the template page", () -> AppRun.shows(activity, "Clips you need"));
        AppRun.tap(activity, "Use template");
        // The editor is recognised by its "Add 2 clips" button, so this helper expects two-slot
        // templates.
        AppRun.waitFor("the editor", () -> AppRun.shows(activity, "Add 2 clips"));
        // Folds the explainer panel before any slot or export control is used.
        AppRun.tap(activity, "Got it");
        // With 0, the editor is left with every slot empty.
        if (clips > 0) pickPhotos(activity, clips);
        return activity;
    }

    static void pickPhotos(MainActivity activity, int count) throws Exception {
        // Picking goes through "Add 2 clips" while nothing is filled, and through the Media panel
        // after that.
        int filled = editor(activity).editorState.countActiveSlots();
        AppRun.tap(activity, filled == 0 ? "Add 2 clips" : "Media");
        // The picker launch is read as a plain started activity; the result is then delivered
        // against that intent.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        ClipData clips = null;
        for (int i = 0; i < count; i++) {
            // File names combine the filled count and the index, so a second round does not
            // overwrite the first. For example, filled 0 and i 1 give photo01.png.
            Uri uri = AppRun.photo(activity, "photo" + filled + i + ".png", i == 0 ? 0xFF3366CC : 0xFFCC6633);
            if (clips == null) clips = ClipData.newRawUri("", uri);
            else clips.addItem(new ClipData.Item(uri));
        }
        Intent data = new Intent();
        // Only ClipData is set and the data Uri stays empty, so the app must read picks from
        // ClipData even for a single pick.
        data.setClipData(clips);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
        // Waits until the count has risen by exactly count.
        AppRun.waitFor("the picked clips in their slots", () -> editor(activity).editorState.countActiveSlots() == filled + count);
    }

    /** Waits for the export to end on its done card or its error card. */
    static void waitForExportEnd(MainActivity activity) {
        // Either card ends the wait, so each caller asserts which one appeared.
        AppRun.waitFor("the export's end", () -> AppRun.shows(activity, "Your reel is ready") || AppRun.shows(activity, "Export didn't finish"));
    }


    static app.ui.TemplateEditor editor(MainActivity activity) {
        // The cast assumes the editor is the current screen; any other screen throws
        // ClassCastException.
        return (app.ui.TemplateEditor) activity.currentScreen();
    }

    @Test
    public void exportSheetPointsAtTheEmptySlotThenOffersThePresets() throws Exception {
        addAvcEncoder();
        MainActivity activity = openTemplate("Neon Flex", 0);
        app.ui.TemplateEditor editor = editor(activity);
        // Selects the second, empty slot, so the check below shows the selection moving.
        AppRun.tapDescribed(activity, "Slot 2, 3.0 seconds, empty");
        String second = editor.editorState.mainSlotId;
        AppRun.tap(activity, "Export");
        // With empty slots, Export shows a prompt instead of the presets.
        assertTrue(AppRun.shows(activity, "Add your 2 clips first"));
        String first = ((app.cache.TimelineItem) editor.template.items.get(0)).id;
        // Export also moved the selection from slot 2 back to the template's first item, the first
        // empty slot.
        assertTrue(!first.equals(second) && first.equals(editor.editorState.mainSlotId));

        pickPhotos(activity, 2);
        AppRun.tap(activity, "Export");
        for (String preset : new String[]{"Instagram", "Small file", "Max quality", "Custom settings"}) {
            assertTrue(preset, AppRun.shows(activity, preset));
        }
        AppRun.tap(activity, "Custom settings");
        // The encoder probe (H.264 up to 1080p on this phone) greys out 2K and 4K.
        AppRun.waitFor("the encoder probe", () -> AppRun.texts(activity.getWindow().getDecorView(), "Not on phone").size() == 2);
        for (String choice : new String[]{"Resolution", "Frame rate", "Bitrate", "Codec", "H.264", "HEVC", "Full HD", "Mbps"}) {
            assertTrue(choice, AppRun.shows(activity, choice));
        }
    }

    @Test
    public void signInThenAFreeTemplateExportsCleanToAnMp4() throws Exception {
        addAvcEncoder();
        MainActivity activity = openTemplate("Neon Flex", 2);
        AppRun.tap(activity, "Export");
        AppRun.tap(activity, "Export video");
        assertTrue(AppRun.shows(activity, "Sign in to export"));
        // Taken before sign-in, so the elapsed time bounds the "made in" duration checked later.
        long before = android.os.SystemClock.elapsedRealtime();
        AppRun.signIn(activity, "ana@example.com");
        // The pending export goes on once signed in: no plan check for a free template.
        AppRun.waitFor("the progress card", () -> AppRun.shows(activity, "Exporting · 1080p · 30 fps"));
        assertTrue(AppRun.shows(activity, "Keep Alpha open"));
        // The screen is kept on while exporting, and the flag is checked again below once the
        // export is done.
        assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        waitForExportEnd(activity);
        assertTrue(AppRun.shows(activity, "1080×1920 · 30 fps · H.264"));
        app.audio.VideoInfo video = editor(activity).exporter.tempFile;
        assertTrue(video.file.getName().endsWith(".mp4") && video.file.length() > 0);
        // "made in" is the time the export took, beside the template's 6 s.
        assertTrue(video.durationSec <= (android.os.SystemClock.elapsedRealtime() - before) / 1000.0);
        assertTrue(AppRun.shows(activity, " · 6s · "));
        assertTrue(AppRun.shows(activity, " · made in " + (int) video.durationSec + " s"));
        // Robolectric's muxer writes the samples one after another: 180 video frames (6 s at 30 fps,
        // 8 bytes each from the stand-in encoder) and the 6 s song mix as 16-bit stereo PCM (the
        // shadow AAC encoder passes its input through).
        assertEquals(180 * 8 + 6 * 48000 * 4, video.file.length());
        assertTrue((activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);
        // No event is recorded on the server for this user's free export.
        assertTrue(AppRun.server.events().stream().noneMatch(e -> "ana@example.com".equals(e.get("user"))));
    }

    @Test
    public void aPaidTemplateChecksThePlanThenSpendsACreditAndExportsClean() throws Exception {
        addAvcEncoder();
        AppRun.server().setPlan("bo@example.com", "Creator", 10, 3);
        MainActivity activity = openTemplate("Sunday Reset Vlog", 2);
        AppRun.tap(activity, "Export");
        AppRun.tap(activity, "Export video");
        AppRun.signIn(activity, "bo@example.com");
        // The plan check (api/me and api/flags) ends on the premium sheet: the plan covers it.
        AppRun.waitFor("the plan's answer", () -> AppRun.shows(activity, "Your Creator plan covers it."));
        assertTrue(AppRun.shows(activity, "Premium template"));
        assertTrue(AppRun.shows(activity, "Buy it for ₹99"));
        // Choosing the credit row and then confirming spends a credit instead of buying.
        AppRun.tap(activity, "Use plan credit · 3 left today");
        AppRun.tap(activity, "Use credit");
        waitForExportEnd(activity);
        assertTrue(AppRun.shows(activity, "Your reel is ready"));
        // Spending the credit unlocks the template on this device.
        assertTrue(app.auth.AuthApi.isUnlocked(activity, "sunday-reset-vlog"));
        assertTrue(AppRun.server.events().stream().noneMatch(e -> "bo@example.com".equals(e.get("user"))));
    }

    @Test
    public void aFailedExportOffersRetriesAndCancelStopsTheNextOne() throws Exception {
        addAvcEncoder();
        MainActivity activity = openTemplate("Comeback Season", 2);
        AppRun.tap(activity, "Export");
        // A file stands where the exports folder goes: the muxer can't create the video.
        File exports = new File(activity.getFilesDir(), "exports");
        exports.getParentFile().mkdirs();
        assertTrue(exports.createNewFile());
        AppRun.tap(activity, "Export video");
        AppRun.signIn(activity, "cy@example.com");
        waitForExportEnd(activity);
        // The error card names the exception class.
        assertTrue(AppRun.shows(activity, "Export didn't finish") && AppRun.shows(activity, "FileNotFoundException"));
        assertTrue(AppRun.shows(activity, "Try again") && AppRun.shows(activity, "Back to edit"));

        // Removing the blocking file lets the retry start writing.
        assertTrue(exports.delete());
        AppRun.tap(activity, "Export at 720p");
        assertTrue(AppRun.shows(activity, "Exporting · 720p · 30 fps"));
        // Captured before cancelling so that its cancelled flag and output file can still be
        // checked afterwards.
        app.audio.VideoExporter exporter = editor(activity).exporter.exporter;
        AppRun.tap(activity, "Cancel");
        assertTrue(AppRun.shows(activity, "Stop the export?"));
        // Cancel only asks first; the export stops on the sheet's Stop.
        AppRun.tapDescribed(activity, "Stop");
        assertTrue(exporter.cancelled);
        assertTrue(!AppRun.shows(activity, "Exporting ·"));
        // The partial file is removed and the exporting flag cleared asynchronously, so the test
        // polls for both.
        AppRun.waitFor("the stopped export's file removed", () -> !exporter.outputFile.exists() && !editor(activity).exporter.exporting);
        assertTrue(!AppRun.shows(activity, "Your reel is ready"));
    }

    @Test
    public void theDoneCardSavesSharesAndRecordsTheExport() throws Exception {
        addAvcEncoder();
        android.content.pm.PackageInfo instagram = new android.content.pm.PackageInfo();
        instagram.packageName = "com.instagram.android";
        MainActivity activity = openTemplate("Neon Flex", 2);
        // Installing this package makes the done card offer a direct share to it, which is tapped
        // below.
        shadowOf(activity.getPackageManager()).installPackage(instagram);
        // The gallery provider's rows and files are static, so they are cleared before it is
        // registered under the media authority.
        GalleryStandIn.rows.clear();
        GalleryStandIn.files.clear();
        org.robolectric.Robolectric.setupContentProvider(GalleryStandIn.class, "media");
        AppRun.tap(activity, "Export");
        AppRun.tap(activity, "Export video");
        AppRun.signIn(activity, "di@example.com");
        waitForExportEnd(activity);
        AppRun.tap(activity, "Save to gallery");
        AppRun.waitFor("the saved video", () -> AppRun.shows(activity, "Saved to gallery"));
        assertTrue(AppRun.shows(activity, "Saved to Movies/Nova Reels"));
        Uri saved = GalleryStandIn.rows.keySet().iterator().next();
        // is_pending is back to 0 once the save completes.
        assertEquals(Integer.valueOf(0), GalleryStandIn.rows.get(saved).getAsInteger("is_pending"));
        // The gallery copy must have exactly as many bytes as the exported file.
        assertEquals(editor(activity).exporter.tempFile.file.length(), GalleryStandIn.files.get(saved).size());

        AppRun.tap(activity, "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share sheet is a chooser with the ACTION_SEND intent in EXTRA_INTENT, pointing at
        // the gallery Uri and not at the private file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        AppRun.tap(activity, "Instagram");
        Intent toInstagram = shadowOf(activity).getNextStartedActivity();
        // The direct share targets the installed package with the same gallery Uri.
        assertEquals("com.instagram.android", toInstagram.getPackage());
        assertEquals(saved, toInstagram.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));

        // The export is recorded: it shows in Home's Recently used and My Templates' Used section.
        AppRun.tap(activity, "Back to edit");
        // Two back presses leave the editor for Home.
        activity.onBackPressed();
        activity.onBackPressed();
        AppRun.waitFor("Home's Recently used", () -> AppRun.shows(activity, "Recently used"));
        // The newest history entry records 6.0 s, the template's length.
        assertEquals(6.0, ((app.cache.ExportItem) app.core.HistoryStore.loadHistory(activity).get(0)).seconds, 0.001);
        java.util.ArrayList<View> recent = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(recent, "Neon Flex, used recently", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, recent.size());
        AppRun.tapDescribed(activity, "My Templates");
        AppRun.tapDescribed(activity, "Used, 1");
        assertTrue(AppRun.shows(activity, "1080p · in your gallery"));
        AppRun.tap(activity, "Play");
        // Play opens exactly one sheet, which the back press then closes.
        assertEquals(1, activity.sheetStack.size());
        activity.onBackPressed();
        AppRun.tapDescribed(activity, "Share");
        Intent again = shadowOf(activity).getNextStartedActivity();
        // The Used section shares the saved gallery Uri again, wrapped in the chooser's
        // EXTRA_INTENT.
        assertEquals(saved, again.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        AppRun.tap(activity, "Edit again");
        // "Edit again" reopens the editor with both slots filled from the export.
        AppRun.waitFor("the editor with its clips", () -> AppRun.shows(activity, "Export") && activity.currentScreen() instanceof app.ui.TemplateEditor
                && editor(activity).editorState.countActiveSlots() == 2);
    }

    /** The probe table as CodecProbeTask leaves it: (resolution, hevc) to the encoder found, null where none. */
    static Ref.ObjectRef probe(app.audio.Resolution... avcThenHevc) {
        // Keys are (resolution, isHevc) pairs. The arguments list H.264 resolutions, then a null,
        // then HEVC ones.
        java.util.HashMap<kotlin.Pair<app.audio.Resolution, Boolean>, Object> table = new java.util.HashMap<>();
        boolean hevc = false;
        for (app.audio.Resolution r : avcThenHevc) {
            // A null switches the remaining arguments to HEVC. For example, probe(r720, r1080,
            // null, r4k) maps (720, false), (1080, false) and (4K, true) to matches.
            if (r == null) {
                hevc = true;
                continue;
            }
            table.put(new kotlin.Pair<>(r, hevc), new app.audio.CodecMatch(hevc ? "c2.hevc" : "c2.avc", false, 40000000));
        }
        // Every other pair is put in explicitly as null, so the table has a key for each
        // resolution and codec pair.
        for (app.audio.Resolution r : app.audio.Resolution.values()) {
            table.putIfAbsent(new kotlin.Pair<>(r, false), null);
            table.putIfAbsent(new kotlin.Pair<>(r, true), null);
        }
        // chooseSettings takes the table wrapped in a Kotlin ObjectRef.
        Ref.ObjectRef ref = new Ref.ObjectRef();
        ref.element = table;
        return ref;
    }

    @Test
    public void presetsFollowTheEncodersTheProbeFound() {
        app.audio.Resolution r720 = app.audio.Resolution.R720, r1080 = app.audio.Resolution.R1080, r4k = app.audio.Resolution.R4K;
        // H.264 up to 1080p, no HEVC: Instagram and Max quality take 1080p H.264, Small file 720p.
        Ref.ObjectRef avc1080 = probe(r720, r1080);
        // The first argument is the frame rate; Instagram gets 30 fps, 1080p and H.264.
        app.audio.ExportSettings instagram = app.ui.ExportPanel.chooseSettings(30, avc1080, app.ui.ExportPreset.INSTAGRAM);
        assertTrue(instagram.resolution == r1080 && !instagram.hasAudio && !instagram.hasAlpha && instagram.fps == 30);
        // Small file stays at 720p even at 25 fps.
        assertEquals(r720, app.ui.ExportPanel.chooseSettings(25, avc1080, app.ui.ExportPreset.SMALL).resolution);
        app.audio.ExportSettings max = app.ui.ExportPanel.chooseSettings(30, avc1080, app.ui.ExportPreset.MAX);
        assertTrue(max.resolution == r1080 && !max.hasAudio && max.quality == app.audio.QualityLevel.HIGH);
        // CUSTOM yields no settings, since its choices come from the user.
        assertEquals(null, app.ui.ExportPanel.chooseSettings(30, avc1080, app.ui.ExportPreset.CUSTOM));
        // H.264 only at 720p: Instagram falls back to it.
        assertEquals(r720, app.ui.ExportPanel.chooseSettings(30, probe(r720), app.ui.ExportPreset.INSTAGRAM).resolution);
        // HEVC reaching 4K beats H.264 at 1080p for Max quality; HEVC below the H.264 best does not.
        app.audio.ExportSettings hevc = app.ui.ExportPanel.chooseSettings(30, probe(r720, r1080, null, r4k), app.ui.ExportPreset.MAX);
        // When HEVC reaches higher than H.264, Max quality takes HEVC at 4K.
        assertTrue(hevc.resolution == r4k && hevc.hasAudio);
        app.audio.ExportSettings plain = app.ui.ExportPanel.chooseSettings(30, probe(r720, r1080, null, r720), app.ui.ExportPreset.MAX);
        // HEVC only up to 720p is below H.264's 1080p, so Max quality stays at 1080p H.264.
        assertTrue(plain.resolution == r1080 && !plain.hasAudio);
        // A resolution is offered only where the probe found an encoder for the codec picked.
        assertTrue(app.ui.ExportPanel.isAvailable(avc1080, r1080, false) && !app.ui.ExportPanel.isAvailable(avc1080, r1080, true));
    }

    @Test
    public void aPaidQrFreeTemplateOffersAFreeBrandedExport() throws Exception {
        // The server's flags list Arcade Run (149) as free with the QR, on a copy of the catalogue.
        java.nio.file.Path data = AppRun.dataCopy();
        java.nio.file.Path index = data.resolve("templates/index.json");
        // The match needs the exact text and whitespace of the file; if nothing matches, the
        // template stays paid and the QR checks below fail.
        java.nio.file.Files.writeString(index, java.nio.file.Files.readString(index)
                .replace("\"slug\": \"arcade-run\",\n   \"price\": 149,\n   \"qr_free\": false", "\"slug\": \"arcade-run\",\n   \"price\": 149,\n   \"qr_free\": true"));
        server.StandInServer own = new server.StandInServer(data), shared = AppRun.server();
        own.start(0);
        // The app and AppRun are pointed at this server for the test, and the finally block
        // restores the shared one.
        AppRun.server = own;
        System.setProperty("syvivel.host", own.baseUrl());
        try {
            addAvcEncoder();
            AppRun.server().setPlan("el@example.com", "Creator", 10, 3);
            MainActivity activity = openTemplate("Arcade Run", 2);
            AppRun.tap(activity, "Export");
            AppRun.tap(activity, "Export video");
            AppRun.signIn(activity, "el@example.com");
            AppRun.waitFor("the export choices", () -> AppRun.shows(activity, "Export this template"));
            // Seeing the QR notice confirms that the edited flag took effect.
            assertTrue(AppRun.shows(activity, "A small Acme QR appears in your video"));
            AppRun.waitFor("the plan credit row", () -> AppRun.shows(activity, "Use a plan credit (3 left)"));
            assertTrue(AppRun.shows(activity, "Buy it for ₹149"));
            AppRun.tap(activity, "Continue free");
            waitForExportEnd(activity);
            assertTrue(AppRun.shows(activity, "Your reel is ready"));
            // The template's 180 frames, then its end card for 1.5 s (45 frames); the sound ends with the template.
            assertEquals((180 + 45) * 8 + 6 * 48000 * 4, editor(activity).exporter.tempFile.file.length());
            // The event may reach the server after the done card shows, so the test polls.
            AppRun.waitFor("the export_qr event", () -> AppRun.server.events().stream()
                    .anyMatch(e -> "export_qr".equals(e.get("type")) && "el@example.com".equals(e.get("user"))));
        } finally {
            // Restored even when an assertion fails, so later tests keep the shared server and
            // host.
            AppRun.server = shared;
            System.setProperty("syvivel.host", shared.baseUrl());
            own.stop();
        }
    }
}
