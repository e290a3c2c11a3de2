/*
 * Reads the JSON in passes that fill shared local lists: first text layers, then slots, which are
 * sorted and then given end positions, lengths of at least one frame and cumulative speed samples,
 * then top-level effects. Slot effects whose kind is in EffectTemplate.outlineEffects are moved to
 * absolute template time and appended, without duplicates, after the top-level effects. The
 * EffectTemplate is constructed before its features, beats, revision and sourceText are assigned,
 * so those fields are set on the finished object. Most missing fields fall back to fixed defaults
 * instead of failing.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import a4.k_2;
import a4.m_2;
import a4.p_2;
import androidx.emoji2.text.t_2;
import app.cache.ColorGrade;
import app.cache.EffectTemplate;
import app.cache.FitMode;
import app.cache.Item;
import app.cache.JsonConfig;
import app.cache.OverlaySpec;
import app.cache.SortComparator;
import app.cache.TemplateCategories;
import app.cache.TemplateFeatures;
import app.cache.TextTag;
import app.cache.TimelineItem;
import app.anim.Curve;
import p4.a_2;
import p4.b;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Parses a template JSON document into an EffectTemplate with its text layers, slots and effects, and precomputes the slot time integrals. */
public abstract class TemplateJsonParser {
    /**
     * Returns the template built from the JSON text; a missing or empty "id" uses fallbackId, and
     * malformed JSON escapes as the unchecked JSONException.
     */
    public static EffectTemplate parseTemplate(String source, String fallbackId) {
        JSONObject json;
        try {
            json = new JSONObject(source);
        } catch (JSONException e) {
            // sneakyThrow itself throws the JSONException; the throw keyword here only satisfies
            // the compiler's flow analysis.
            throw sneakyThrow(e);
        }
        String s = TemplateCategories.optNonEmptyString(json, "id");
        String id = s == null ? fallbackId : s;
        int fps = json.optInt("fps", 30);
        // A non-positive fps becomes 30, because fps is later a divisor in 1/fps and 1/(fps*8).
        if (fps <= 0) fps = 30;
        int width = 1080, height = 1920;
        JSONArray size = json.optJSONArray("size");
        // The size is used only when it has exactly two entries; otherwise the frame stays 1080 by
        // 1920.
        if (size != null && size.length() == 2) {
            width = size.optInt(0, 1080); height = size.optInt(1, 1920);
        }
        double duration = json.optDouble("duration", 0.0);
        // A NaN duration counts as 0, which later triggers the fallback to a slot position.
        if (Double.isNaN(duration)) duration = 0.0;
        JSONObject gradeJson = json.optJSONObject("grade");
        if (gradeJson == null) gradeJson = new JSONObject();
        double grain = gradeJson.optDouble("grain", 5.0);
        double vignette = gradeJson.optDouble("vignette", 0.30);
        double clarity = gradeJson.optDouble("clarity", 0.30);
        double bloom = gradeJson.optDouble("bloom", 0.12);
        TemplateCategories.optNonEmptyString(gradeJson, "lut");
        ColorGrade grade = new ColorGrade(grain, vignette, clarity, bloom);
        TextTag song = null;
        JSONObject songJson = json.optJSONObject("song");
        if (songJson != null) {
            song = new TextTag(songJson.optString("title", ""), songJson.optString("artist", ""), songJson.optString("start", ""));
        }
        JSONObject audioJson = json.optJSONObject("audio");
        String sfx = null;
        if (audioJson != null) sfx = TemplateCategories.optNonEmptyString(audioJson, "sfx");
        String fullAudio = null;
        if (audioJson != null) fullAudio = TemplateCategories.optNonEmptyString(audioJson, "full");
        // True only when a full track exists and "default" is not "sfx"; a missing "default" reads
        // as "full", so it counts as true.
        boolean fullDefault = fullAudio != null && !Intrinsics.areEqual(audioJson.optString("default", "full"), "sfx");
        ArrayList<Item> layers = new ArrayList<>();
        JSONArray textsA = json.optJSONArray("texts");
        if (textsA != null) {
            for (int i = 0, n = textsA.length(); i < n; i++) {
                JSONObject textJson = textsA.optJSONObject(i); if (textJson == null) { continue; }
                List hl;
                JSONArray hlA = textJson.optJSONArray("highlight");
                if (hlA != null) { a_2 range = IntRanges.rangeUntil(0, hlA.length()); ArrayList<String> hlTmp = new ArrayList<>(m_2.p(range)); b rangeIt = (b) range.iterator(); while (rangeIt.e) { hlTmp.add(hlA.optString(rangeIt.nextInt())); } hl = hlTmp; } else { hl = a4.t_2.c; }
                int[] c = null;
                JSONArray cA = textJson.optJSONArray("color");
                // A colour needs at least three entries; only the first three are read, and a
                // shorter array leaves the colour null.
                if (cA != null) { if (cA.length() >= 3) { c = new int[3]; for (int j = 0; j < 3; j++) { c[j] = cA.optInt(j); } } }
                // Layers without an id get one generated by t_2.i from their 1-based position and
                // "t".
                String idVal = TemplateCategories.optNonEmptyString(textJson, "id"); if (idVal == null) idVal = t_2.i(i + 1, "t");
                String text = textJson.optString("text", "");
                boolean editable = textJson.optBoolean("editable", true); double startT = textJson.optDouble("start", 0.0); double dur = textJson.optDouble("dur", 0.0);
                String style = textJson.optString("style", "hook"); double px = textJson.optDouble("x", 0.5); double py = textJson.optDouble("y", 0.30);
                double scale = textJson.optDouble("scale", 1.0); String animIn = TemplateCategories.optNonEmptyString(textJson, "anim_in"); if (animIn == null) animIn = "pop";
                double inDur = textJson.optDouble("in_dur", 0.22); String animOut = TemplateCategories.optNonEmptyString(textJson, "anim_out"); if (animOut == null) animOut = "fade";
                double outDur = textJson.optDouble("out_dur", 0.18); double maxW = textJson.optDouble("max_width", 0.80); boolean bp = textJson.optBoolean("behind_person", false);
                // Alpha and seed stay null when absent or JSON null, so "unset" is kept apart from
                // an explicit 0.
                Double alpha = textJson.has("alpha") && !textJson.isNull("alpha") ? textJson.optDouble("alpha") : null;
                Integer seed = textJson.has("seed") && !textJson.isNull("seed") ? textJson.optInt("seed") : null;
                layers.add(new Item(idVal, text, editable, startT, dur, style, px, py, scale, animIn, inDur, animOut, outDur, maxW, bp, hl, c, alpha, seed));
            }
        }
        ArrayList<TimelineItem> photos = new ArrayList<>();
        JSONArray photosA = json.optJSONArray("slots");
        if (photosA != null) {
            for (int i = 0, n = photosA.length(); i < n; i++) {
                JSONObject slotJson = photosA.optJSONObject(i); if (slotJson == null) { continue; }
                JSONArray zA = slotJson.optJSONArray("zoom"); List<Double> xs = new ArrayList<>(); List<Double> ys = new ArrayList<>();
                // Each zoom entry must itself be an array giving an (x, y) pair; other entries are
                // skipped, and missing elements read as NaN.
                if (zA != null) { for (int k = 0, m = zA.length(); k < m; k++) { JSONArray a = zA.optJSONArray(k); if (a != null) { xs.add(a.optDouble(0)); ys.add(a.optDouble(1)); } } }
                // With no zoom points the curve gets the single point (0, 1).
                if (xs.isEmpty()) { xs.add(0.0); ys.add(1.0); }
                JSONObject fr = slotJson.optJSONObject("framing"); double cx = fr != null ? fr.optDouble("cx", 0.5) : 0.5; double cy = fr != null ? fr.optDouble("cy", 0.5) : 0.5;
                double z = fr != null ? fr.optDouble("zoom", 1.0) : 1.0; FitMode fitMode = new FitMode(cx, cy, z);
                ArrayList<OverlaySpec> fx = new ArrayList<>(); JSONArray fxA = slotJson.optJSONArray("fx");
                // Entries that are not objects are skipped; start and duration default to 0, and a
                // missing "p" becomes an empty parameter object.
                if (fxA != null) { for (int k = 0, m = fxA.length(); k < m; k++) { JSONObject fo = fxA.optJSONObject(k); if (fo == null) { continue; } fx.add(new OverlaySpec(fo.optString("kind"), fo.optDouble("start", 0.0), fo.optDouble("dur", 0.0), new JsonConfig(fo.optJSONObject("p") != null ? fo.optJSONObject("p") : new JSONObject()))); } }
                String pid = TemplateCategories.optNonEmptyString(slotJson, "id"); if (pid == null) pid = t_2.i(i + 1, "s");
                double tStart = slotJson.optDouble("start", 0.0); double tDur = slotJson.optDouble("dur", 0.0);
                // Any kind other than exactly "photo", including a missing one, is treated as
                // "video".
                String kind = (Intrinsics.areEqual(slotJson.optString("kind"), "photo") ? "photo" : "video");
                // The raw speed value is passed on unconverted, and an absent key defaults to 1.0.
                Object speed = slotJson.opt("speed"); if (speed == null) { speed = 1.0; }
                double[] xsArr = k_2.L(xs); double[] ysArr = k_2.L(ys);
                Curve curve = new Curve(xsArr, ysArr);
                String look = TemplateCategories.optNonEmptyString(slotJson, "look"); if (look == null) look = "gym";
                String transIn = slotJson.optString("cut_in", "cut");
                String prompt = slotJson.optString("hint", "");
                String era = slotJson.optString("era", "now");
                boolean needsMask = slotJson.optBoolean("needs_person_mask", false);
                // Without a "thumb" the path is built from "thumbs/", the slot's id (or the
                // generated one) and ".jpg".
                String thumb = TemplateCategories.optNonEmptyString(slotJson, "thumb"); if (thumb == null) { String idp = TemplateCategories.optNonEmptyString(slotJson, "id"); if (idp == null) idp = t_2.i(i + 1, "s"); thumb = t_2.l("thumbs/", idp, ".jpg"); }
                TimelineItem tlItem = new TimelineItem(pid, tStart, tDur, kind, speed, curve, fitMode, look, transIn, prompt, era, fx, needsMask, thumb);
                tlItem.extras = slotJson.optJSONObject("brief");
                photos.add(tlItem);
            }
        }
        // The next loop takes each slot's end from the following slot's start, so it relies on the
        // order this sort produces.
        if (photos.size() > 1) p_2.q(photos, new SortComparator(1));
        // positions, durations, integrators
        int idx = 0;
        for (TimelineItem tlObj : photos) { tlObj.index = idx;
            // The end is the next slot's start; the last slot ends at the later of the template
            // duration and its own end. For example, slots at 0 and 2 with duration 5 and a last
            // length of 1 get positions 2 and 5.
            double startT = tlObj.timeSeconds; double pos = (idx + 1 < photos.size()) ? photos.get(idx + 1).timeSeconds : Math.max(duration, startT + tlObj.lengthSeconds);
            tlObj.position = pos;
            // The length is at least one frame, about 0.0333 seconds at 30 fps, even when slots
            // share a start time.
            double len = pos - startT; double total = Math.max(1.0 / fps, len); tlObj.totalLength = total;
            // Eight samples per frame; at 30 fps the step is 1/240 seconds.
            double h = 1.0 / (fps * 8); tlObj.sampleStep = h;
            int n = (int) Math.ceil(total / h);
            // Two extra cells leave room for index n+1, the last one written below, while index 0
            // stays 0. For example, a length of 2.0 at 30 fps gives n = 480 and 482 cells.
            tlObj.samples = new double[n + 2];
            // Trapezoid integration
            double prev = tlObj.speedAt(0.0); double acc = 0.0;
            // samples[j] holds the trapezoid integral of speed from 0 to j steps; at a constant
            // speed of 1 it equals j times the step.
            for (int j = 1; j <= n + 1; j++) { double tt = tlObj.sampleStep * j; double v = tlObj.speedAt(tt); acc += 0.5 * (prev + v) * tlObj.sampleStep; tlObj.samples[j] = acc; prev = v; }
            // Evaluated at the full slot length once every sample is filled.
            tlObj.trimOffset = tlObj.sourceTimeAt(tlObj.totalLength);
            // Flags
            Curve curve = tlObj.speedCurve; tlObj.flagU = curve != null; Number sp = tlObj.speed;
            // With no numeric speed the slot counts as still only if every curve value is 0;
            // otherwise it is still only when the speed equals 0.
            boolean still; if (sp == null) { still = true; for (double vv : curve.values) { if (vv != 0.0) { still = false; break; } } } else { still = (sp.doubleValue() == 0.0); }
            tlObj.flagV = still;
            idx++;
        }
        // A non-positive duration is replaced by the position of the slot k_2.B picks from the
        // list, or by 10 seconds when that is null.
        if (duration <= 0.0) { TimelineItem last = (TimelineItem) k_2.B(photos); duration = last != null ? last.position : 10.0; }
        // overlays from effects
        ArrayList<OverlaySpec> fx = new ArrayList<>();
        JSONArray effectsA = json.optJSONArray("effects");
        // Effects without a kind are dropped, and every duration is raised to at least 0.001
        // seconds.
        if (effectsA != null) { for (int i = 0, n = effectsA.length(); i < n; i++) { JSONObject effectJson = effectsA.optJSONObject(i); if (effectJson == null) { continue; } String kind = effectJson.optString("kind", ""); if (kind.length() == 0) { continue; } fx.add(new OverlaySpec(kind, effectJson.optDouble("start", 0.0), Math.max(0.001, effectJson.optDouble("dur", 0.0)), new JsonConfig(effectJson.optJSONObject("p") != null ? effectJson.optJSONObject("p") : new JSONObject()))); } }
        // aggregated overlays from the slots' own effects
        Set<String> keys = new HashSet<>(); Iterator<TimelineItem> slotIt = photos.iterator();
        // The start becomes slot start plus offset, and the duration falls back to the slot length
        // when it is not positive, capped at the slot's end. For example, slot start 2.0, end 4.0,
        // length 2.0 and offset 0.5 with duration 0 give st 2.5 and dd 1.5. The key rounds both to
        // three decimals, so near-identical copies are added once.
        while (slotIt.hasNext()) { TimelineItem tlItem = slotIt.next(); for (Object tagObj : tlItem.tags) { OverlaySpec osObj = (OverlaySpec) tagObj; if (!EffectTemplate.outlineEffects.contains(osObj.kind)) { continue; } double st = tlItem.timeSeconds + osObj.start; double dd = Math.max(0.001, Math.min((osObj.duration > 0.0 ? osObj.duration : tlItem.totalLength), tlItem.position - st)); String key = osObj.kind + "@" + String.format("%.3f", Double.valueOf(st)) + "/" + String.format("%.3f", Double.valueOf(dd)); if (!keys.add(key)) { continue; } fx.add(new OverlaySpec(osObj.kind, st, dd, osObj.source)); } }
        // Order follows list position, so top-level effects come before the ones taken from slots.
        int order = 0; for (OverlaySpec effect : fx) { effect.order = order; order++; }
        ArrayList<String> kinds = new ArrayList<>(m_2.p(fx)); for (OverlaySpec effect : fx) { kinds.add(effect.kind); }
        Set effectKinds = k_2.P(kinds);
        // A missing or empty title falls back to the template id.
        String title = TemplateCategories.optNonEmptyString(json, "title"); if (title == null) title = id;
        EffectTemplate template = new EffectTemplate(id, title, fps, width, height, duration, grade, song, sfx, photos, layers, fx, effectKinds, fullAudio, fullDefault);
        // renderer feature hints
        boolean needsMask = false; for (OverlaySpec effect : fx) { if (EffectTemplate.outlineEffects.contains(effect.kind)) { needsMask = true; break; } }
        // A looping slot also requires a mask even when no outline effect is present.
        if (!needsMask) { for (TimelineItem ph : photos) { if (ph.loop) { needsMask = true; break; } } }
        boolean textBehind = false; for (Object layerObj : template.layers) { if (((Item) layerObj).behindPerson) { textBehind = true; break; } }
        boolean overlay = false; for (Object kindObj : effectKinds) { if (EffectTemplate.overlayEffects.contains(kindObj)) { overlay = true; break; } }
        boolean hasRamps = false; for (TimelineItem ph : photos) { if (ph.speedCurve != null) { hasRamps = true; break; } }
        int photoCount = 0; for (TimelineItem ph : photos) { if (ph.isPhoto()) photoCount++; }
        ArrayList<String> hints = new ArrayList<>();
        if (effectKinds.contains("electric")) hints.add("electric body outline");
        if (effectKinds.contains("color_shadow")) hints.add("colour shadow trail");
        if (effectKinds.contains("spotlight")) hints.add("body spotlight");
        if (textBehind) hints.add("text behind you");
        // Only one overlay hint is added, chosen in this precedence: pixtext or pixbar, then
        // progress, then crt, then a generic label.
        if (overlay) hints.add(effectKinds.contains("pixtext") || effectKinds.contains("pixbar") ? "game HUD" : effectKinds.contains("progress") ? "loading bar" : effectKinds.contains("crt") ? "arcade screen" : "broadcast graphics");
        if (hasRamps) hints.add("speed ramps");
        // The first argument is true when either an outline or loop mask or text behind a person
        // is present; non-photo slots are counted as total slots minus photos.
        template.features = new TemplateFeatures((needsMask || textBehind), photoCount, photos.size() - photoCount, hints);
        // beats
        JSONArray beatA = json.optJSONArray("beats");
        // Non-numeric or missing beat entries read as NaN and are discarded before conversion to
        // the array.
        if (beatA != null) { double[] tmp = new double[beatA.length()]; for (int i = 0; i < tmp.length; i++) { tmp[i] = beatA.optDouble(i); } List<Double> beats = new ArrayList<>(); for (double v: tmp) { if (!Double.isNaN(v)) beats.add(v); } template.samples = k_2.L(beats); }
        // revision from sfx_events
        JSONArray sfxA = json.optJSONArray("sfx_events"); template.revision = sfxA != null ? sfxA.length() : 0;
        // kind of the first sfx event, or empty
        JSONArray sfxE = json.optJSONArray("sfx_events"); String sc = sfxE != null ? (firstEventKind(sfxE)) : ""; template.sourceText = sc;
        // The revision is the number of sfx events, and sourceText is the first event's kind or an
        // empty string.
        return template;
    }

    /**
     * Gives an empty string when the array is empty, its first entry is not an object, or that
     * entry has no kind.
     */
    private static String firstEventKind(JSONArray arr) { JSONObject first = arr.optJSONObject(0); String k = first != null ? first.optString("kind", "") : null; return k == null ? "" : k; }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased to Throwable, so no ClassCastException occurs; the method never
        // returns, and its RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
