/*
 * Holds one effect template: output size, frame rate, duration, colour grade, tag, timeline items,
 * layers, slots and flags, plus static catalogs that pair effect and transition keys with labels
 * and two sets that group some effect keys. The constructor stores each argument as given and
 * fills fullSound and effectsSound from description and thumbUrl. getTagText turns the optional
 * tag into a display label. itemAt finds the timeline item active at a given time by a binary
 * search over items, so items must be sorted by start time.
 */
package app.cache;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public final class EffectTemplate {
    public final String id;
    public final String	   name;
    public final int            fps;
    public final int         	width;
	public final int         	height;
    public final double         duration;
    public final ColorGrade     style;
    public final TextTag         tag;
    public final String thumbUrl;
    public final ArrayList		items;
    public final ArrayList	layers;
    public final ArrayList	slots;
    public final Set			flags;
    public final String         description;
    /** The template's full audio file (the same value as description), or null. */
    public final String fullSound;
    /** The template's sound-effects file (the same value as thumbUrl), or null. */
    public final String effectsSound;
    public final boolean        loop;
    /**
     * samples, sourceText, features and revision are the only non-final instance fields, so they
     * can be replaced after construction; features starts null and revision 0.
     */
    public double[]           samples;
    public String             sourceText;
    public TemplateFeatures    features;
    public int                 revision;
    public static final List effectCatalog;

    public static final Object transitionCatalog;

    public static final Set outlineEffects;
    public static final Set overlayEffects;

    static {
        outlineEffects = o3.a_2.b(new String[]{"electric", "color_shadow", "spotlight", "echo"});
        overlayEffects = o3.a_2.b(new String[]{"pixtext", "panel", "pixbar", "progress", "ultraedge", "track", "stumps", "crt"});

        // Each Pair maps an effect key, the same kind of key used in outlineEffects and
        // overlayEffects, to its human-readable description.
        effectCatalog = a4.i_2.b(new Pair[]{
                new Pair("electric", "electric outline on the body"),
                new Pair("color_shadow", "colour shadow trail"),
                new Pair("punch", "zoom punch on the beat"),
                new Pair("shake", "camera shake"),
                new Pair("rgb", "RGB split"),
                new Pair("slices", "slice glitch"),
                new Pair("pixelate", "pixelate burst"),
                new Pair("vhs", "VHS look"),
                new Pair("bw", "black & white moments"),
                new Pair("progress", "loading bar"),
                new Pair("pixtext", "8-bit pixel text"),
                new Pair("pixbar", "game HP bar"),
                new Pair("crt", "CRT screen"),
                new Pair("panel", "TV broadcast cards"),
                new Pair("ultraedge", "UltraEdge strip"),
                new Pair("track", "ball tracking"),
                new Pair("flare", "lens flare"),
                new Pair("leak", "light leaks"),
                new Pair("speedlines", "speed lines"),
                new Pair("letterbox", "cinema bars"),
                new Pair("spotlight", "spotlight"),
                new Pair("echo", "echo trail"),
                new Pair("tint", "colour flash")
        });

        // Every label equals its key except "type", which is labelled "typewriter".
        transitionCatalog = a4.x_2.c(new Pair[]{
                new Pair("scramble", "scramble"),
                new Pair("slam", "slam"),
                new Pair("pop", "pop"),
                new Pair("glitch", "glitch"),
                new Pair("rise", "rise"),
                new Pair("type", "typewriter"),
                new Pair("flicker", "flicker"),
                new Pair("fade", "fade")
        });
    }

    public EffectTemplate(String id, String name, int fps, int width, int height, double duration, ColorGrade style,
                          TextTag tag, String thumbUrl, ArrayList items, ArrayList layers, ArrayList slots, Set flags,
                          String description, boolean loop) {
        this.id = id;
        this.name = name;
        this.fps = fps;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.style = style;
        this.tag = tag;
        this.thumbUrl = thumbUrl;
        this.items = items;
        this.layers = layers;
        this.slots = slots;
        this.flags = flags;
        this.description = description;
        this.fullSound = description;
        this.effectsSound = thumbUrl;
        this.loop = loop;
        // Starting with an empty array and an empty string means samples and sourceText are never
        // null right after construction.
        this.samples = new double[0];
        this.sourceText = "";
    }

    public final String getId() {
        return this.id;
    }

    public final List getItems() {
        return this.items;
    }

    public final String getTagText() {
        TextTag tag = this.tag;
        String label;
        if (tag != null) {
            String source = tag.source;
            String text = tag.text;
            if (!s4.f_2.k(text)) {
                // Removes a "(" at the very end together with any whitespace before it, so "Goal
                // (" becomes "Goal"; a "(" anywhere else is kept.
                Pattern pattern = Pattern.compile("\\s*\\($");
                Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                String stripped = pattern.matcher(text).replaceAll("");
                Intrinsics.checkNotNullExpressionValue(stripped, "replaceAll(...)");
                String trimmed = s4.f_2.r(stripped).toString();
                // For "Goal (left" the counts are 1 open and 0 closes, so ")" is appended, giving
                // "Goal (left)"; only a single ")" is ever added, so "a ((b" becomes "a ((b)".
                int opens = 0;
                for (int i = 0; i < trimmed.length(); i++) {
                    if (trimmed.charAt(i) == '(') {
                        opens++;
                    }
                }
                int closes = 0;
                for (int i = 0; i < trimmed.length(); i++) {
                    if (trimmed.charAt(i) == ')') {
                        closes++;
                    }
                }
                // close a parenthesis left open
                label = (opens > closes ? trimmed.concat(")") : trimmed) + (!s4.f_2.k(source) ? " from ".concat(source) : "");
            } else {
                label = "";
            }
        } else {
            label = "";
        }
        // This cuts a " from …" tail, so the source suffix appended above never reaches the
        // caller, and neither does such a tail inside the tag text itself.
        Pattern pattern = Pattern.compile(" from .*$");
        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
        Intrinsics.checkNotNullParameter(label, "input");
        String result = pattern.matcher(label).replaceAll("");
        Intrinsics.checkNotNullExpressionValue(result, "replaceAll(...)");
        return result;
    }

    /**
     * Allows 1e-9 seconds of slack, so an item starting at time within rounding still counts. With
     * starts 0, 2.5 and 5 and time 3: mid 1 (2.5 ≤ 3) sets found 1 and low 2; mid 2 (5 > 3) sets
     * high 1; the 2.5 item is returned. A time before the first start still returns item 0, and an
     * empty list makes items.get(0) throw IndexOutOfBoundsException.
     */
    public final TimelineItem itemAt(double time) {
        ArrayList items = this.items;
        int high = items.size() - 1;
        int low = 0;
        int found = 0;
        // binary search for the last item starting at or before the given time
        while (low <= high) {
            // + binds tighter than >>>, so this is (low + high) >>> 1, and the unsigned shift
            // keeps the midpoint correct even if the int sum overflows.
            int mid = low + high >>> 1;
            if (((TimelineItem) items.get(mid)).timeSeconds <= 1e-09 + time) {
                low = mid + 1;
                found = mid;
                continue;
            }
            high = mid - 1;
        }
        return (TimelineItem) items.get(found);
    }
}
