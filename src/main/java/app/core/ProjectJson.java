/*
 * Converts saved projects between JSON text and app objects. parseProject reads the top-level keys
 * t, title, media, texts, music, export, sound and the sfx and clip settings into a TemplateSpec.
 * toJson writes a SlotManager's state under the same keys, so output from one is input for the
 * other. openMediaSource turns a SavedMusic from a parsed project into an ImpulseResponse,
 * preferring the stored pcm file and falling back to the source uri.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.audio.ExportSettings;
import app.audio.ImpulseResponse;
import app.audio.MaskMode;
import app.audio.QualityLevel;
import app.audio.Resolution;
import app.cache.FalseSupplier;
import app.cache.SavedMedia;
import app.cache.SavedMusic;
import app.cache.SlotManager;
import app.cache.SlotState;
import app.cache.TemplateCategories;
import app.cache.TemplateSpec;
import z3.Failure;

public abstract class ProjectJson {

    /**
     * Required keys (t, each media uri, music name, pcm and frames, export res, fps and q) throw
     * JSONException when missing; absent optional sections leave media and texts empty and music,
     * export and mask mode null.
     */
    public static TemplateSpec parseProject(String id, String projectJson) throws JSONException {
        Intrinsics.checkNotNullParameter(id, "id");
        JSONObject o = new JSONObject(projectJson);
        HashMap media = new HashMap();
        JSONObject m = o.optJSONObject("media");
        if (m != null) {
            Iterator keys = m.keys();
            Intrinsics.checkNotNullExpressionValue(keys, "keys(...)");
            while (keys.hasNext()) {
                String k = (String) keys.next();
                JSONObject d = m.getJSONObject(k);
                String uri = d.getString("uri");
                Intrinsics.checkNotNullExpressionValue(uri, "getString(...)");
                // Missing values default to trim 0, a centred focus at 0.5, 0.5, and zoom 1.
                double trim = d.optDouble("trim", 0.0d);
                double cx = d.optDouble("cx", 0.5d);
                double cy = d.optDouble("cy", 0.5d);
                double zoom = d.optDouble("zoom", 1.0d);
                media.put(k, new SavedMedia(uri, trim, cx, cy, zoom));
            }
        }
        HashMap texts = new HashMap();
        JSONObject t = o.optJSONObject("texts");
        if (t != null) {
            Iterator keys2 = t.keys();
            Intrinsics.checkNotNullExpressionValue(keys2, "keys(...)");
            while (keys2.hasNext()) {
                String k2 = (String) keys2.next();
                texts.put(k2, t.getString(k2));
            }
        }
        JSONObject music = o.optJSONObject("music");
        SavedMusic music_template = null;
        if (music != null) {
            JSONArray peaksArray = music.optJSONArray("peaks");
            if (peaksArray == null) {
                // A missing peaks array yields a zero-length peaks buffer rather than null.
                peaksArray = new JSONArray();
            }
            String name = music.getString("name");
            Intrinsics.checkNotNullExpressionValue(name, "getString(...)");
            String pcm = music.getString("pcm");
            Intrinsics.checkNotNullExpressionValue(pcm, "getString(...)");
            long frames = music.getLong("frames");
            int length = peaksArray.length();
            float[] peaks = new float[length];
            for (int i = 0; i < length; i++) {
                // optDouble returns NaN for a non-numeric entry, so a bad peak becomes Float.NaN
                // instead of failing the parse.
                peaks[i] = (float) peaksArray.optDouble(i);
            }
            double offset = music.optDouble("offset", 0.0d);
            double volume = music.optDouble("volume", 0.85d);
            String uri = TemplateCategories.optNonEmptyString(music, "uri");
            music_template = new SavedMusic(name, pcm, frames, peaks, offset, volume, uri);
        }
        JSONObject exportObject = o.optJSONObject("export");
        ExportSettings export_settings = null;
        if (exportObject != null) {
            String res = exportObject.getString("res");
            Intrinsics.checkNotNullExpressionValue(res, "getString(...)");
            // valueOf throws IllegalArgumentException for an unknown name; it is not caught here,
            // so it escapes alongside JSONException.
            Resolution resolution = Resolution.valueOf(res);
            int fps = exportObject.getInt("fps");
            String quality = exportObject.getString("q");
            Intrinsics.checkNotNullExpressionValue(quality, "getString(...)");
            QualityLevel qualityLevel = QualityLevel.valueOf(quality);
            // The hevc key feeds hasAudio and branded feeds hasAlpha; toJson writes the same
            // pairing, so a round trip keeps both flags. Absent keys read as false.
            boolean hasAudio = exportObject.optBoolean("hevc");
            boolean hasAlpha = exportObject.optBoolean("branded");
            export_settings = new ExportSettings(resolution, fps, qualityLevel, hasAudio, hasAlpha);
        }
        String template = o.getString("t");
        Intrinsics.checkNotNullExpressionValue(template, "getString(...)");
        // The title falls back to the template id stored under t, which is already required.
        String title = o.optString("title", o.getString("t"));
        Intrinsics.checkNotNullExpressionValue(title, "optString(...)");
        boolean sfxOn = o.optBoolean("sfxOn", true);
        double sfxVolume = o.optDouble("sfxVol", 1.0d);
        boolean clipOn = o.optBoolean("clipOn", false);
        double clipVolume = o.optDouble("clipVol", 1.0d);
        MaskMode maskMode = null;
        Object failure;
        // Unlike res and q, an unknown sound name is caught and leaves maskMode null instead of
        // failing the whole parse.
        String sound = TemplateCategories.optNonEmptyString(o, "sound");
        if (sound != null) {
            try {
                failure = MaskMode.valueOf(sound);
            } catch (Throwable e) {
                failure = new Failure(e);
            }
            maskMode = failure instanceof Failure ? null : (MaskMode) failure;
        }
        return new TemplateSpec(id, template, title, media, texts, sfxOn, sfxVolume, clipOn, clipVolume, music_template, export_settings, maskMode);
    }

    /**
     * Returns null when the pcm file is unusable and m has no uri; otherwise the track gets m's
     * offset, volume and uri copied onto it.
     */
    public static ImpulseResponse openMediaSource(Context ctx, SavedMusic m) throws IOException {
        ImpulseResponse track;
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(m, "d");
        File impulseResponse = new File(m.pcmPath);
        // The cached file is used only if it exists and holds at least frames * 4 bytes, e.g. 1000
        // frames need 4000 bytes; a shorter file triggers a reload from uri.
        if (impulseResponse.exists() && impulseResponse.length() >= m.frames * 4) {
            track = new ImpulseResponse(m.name, impulseResponse, m.frames, m.peaks);
        } else {
            String uriString = m.uri;
            if (uriString == null) {
                return null;
            }
            Uri uri = Uri.parse(uriString);
            Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
            track = MusicLoader.load(ctx, uri, m.name, new FalseSupplier());
        }
        track.offset = m.offset;
        track.gain = m.volume;
        track.uri = m.uri;
        return track;
    }

    /**
     * Writes the keys parseProject reads, plus slots, the template's item count, which
     * parseProject ignores; a null exportSettings leaves out export.
     */
    public static String toJson(SlotManager slotManager, String name, ExportSettings exportSettings) throws JSONException {
        Intrinsics.checkNotNullParameter(slotManager, "S");
        JSONObject o = new JSONObject();
        o.put("t", slotManager.template.id).put("title", name).put("slots", slotManager.template.items.size());
        JSONObject media = new JSONObject();
        for (Object slotStatesObject : slotManager.slotStates.entrySet()) {
            Map.Entry slotStatesEntry = (Map.Entry) slotStatesObject;
            String slotIndex = (String) slotStatesEntry.getKey();
            SlotState slotState = (SlotState) slotStatesEntry.getValue();
            // Each slot key maps to its item uri, trim start and envelope centre and zoom,
            // matching the media fields parseProject reads.
            media.put(slotIndex, new JSONObject().put("uri", slotState.item.uri.toString()).put("trim", slotState.trimStart).put("cx", slotState.envelope.centerX).put("cy", slotState.envelope.centerY).put("zoom", slotState.envelope.zoom));
        }
        o.put("media", media);
        HashMap texts_map = new HashMap(slotManager.slotTexts);
        o.put("texts", new JSONObject(texts_map));
        o.put("sfxOn", slotManager.audioSettings.enabled).put("sfxVol", slotManager.audioSettings.gain).put("clipOn", slotManager.audioSettings.tailEnabled).put("clipVol", slotManager.audioSettings.tailGain);
        // audioSettings.mode must be non-null, or name() throws NullPointerException.
        o.put("sound", slotManager.audioSettings.mode.name());
        ImpulseResponse music = slotManager.audioSettings.sampleSource;
        if (music != null) {
            JSONObject musicObject = new JSONObject().put("name", music.label).put("pcm", music.file.getPath()).put("frames", music.length);
            JSONArray peaks = new JSONArray();
            // Peaks are widened from float to double for JSON and read back as floats by
            // parseProject.
            for (float peak : music.samples) {
                peaks.put((double) peak);
            }
            // org.json's put removes a key whose value is null, so music without a uri is written
            // with no uri entry.
            o.put("music", musicObject.put("peaks", peaks).put("offset", music.offset).put("volume", music.gain).put("uri", music.uri));
        }
        if (exportSettings != null) {
            o.put("export", new JSONObject().put("res", exportSettings.resolution.name()).put("fps", exportSettings.fps).put("q", exportSettings.quality.name()).put("hevc", exportSettings.hasAudio).put("branded", exportSettings.hasAlpha));
        }

        String json = o.toString();
        Intrinsics.checkNotNullExpressionValue(json, "toString(...)");
        return json;
    }
}
