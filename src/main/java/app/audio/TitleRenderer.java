/*
 * Draws animated title overlays into one ARGB bitmap: styled words wrapped into centred lines and
 * animated one by one, a 5x7 pixel font enlarged with outline and glow, rounded text badges and a
 * bar-frame mark. Every drawing method goes through the shared canvas and the shared textPaint, so
 * each caller must set paint state itself before drawing, and each reports the area it touched
 * through addDirtyRect, which grows dirtyRect. Positions arrive as fractions of the bitmap's width
 * and height, and sizes are scaled against a 1080-pixel reference width. String-keyed LRU caches
 * hold word layouts, pixel-font bitmaps, blurred glow masks and badges, so repeated frames with
 * equal inputs reuse earlier work. The static helpers turn a time value p and an item's timing
 * into per-frame text, visibility and animation values that the drawing methods consume.
 */
package app.audio;

import kotlin.Pair;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.anim.Curve;
import app.anim.Easing;
import app.cache.Item;
import app.cache.JsonConfig;
import app.cache.OverlaySpec;
import app.core.CurveFactory;
import app.core.MathUtils;

public final class TitleRenderer {
    public static final Object NULL_SENTINEL = null;
    /**
     * Colours here and throughout are {red, green, blue} triples in 0..255, turned into packed
     * ints by AudioDecoder.toColor together with an alpha factor.
     */
    public static final int[] WHITE = {255, 255, 255};
    public static final int[] BLACK;
    public static final int[] YELLOW;
    public static final int[] NAVY;
    public static final int[] AMBER;
    public static final List OUTLINE_OFFSETS;
    public static final Curve EASE_BOUNCE;
    public static final Curve EASE_DEFAULT;
    public static final Curve EASE_LINEAR;
    public static final List GLITCH_CURVE;
    public static final Typeface CONDENSED_FONT;
    public static final Object STYLE_PRESETS;
    public static final Object STYLE_LABELS;
    /**
     * Maps each glyph key to its list of row strings; renderPixelLine reads rows 0..6 and columns
     * 0..4 of each, so every entry must hold seven rows of at least five characters.
     */
    public static final LinkedHashMap GLYPHS;
    public final int width;
    public final int height;
    public final Bitmap bitmap;
    public final Canvas canvas;
    /**
     * Ratio of the bitmap width to the 1080-pixel reference; for a 720-wide bitmap it is about
     * 0.667.
     */
    public final double scale;
    /**
     * Union of every area drawn since creation, already clipped to the bitmap; addDirtyRect is the
     * only method here that grows it.
     */
    public final Rect dirtyRect;
    public final Paint textPaint;
    public final Paint clearPaint;
    /**
     * Word layouts keyed by item id, font, scale, position, width and the shown text, so a change
     * to any of these builds a new layout.
     */
    public final LruCache<String, TextLayout> textCache;
    public final LruCache<String, Bitmap> textBitmapCache;
    /**
     * Each entry pairs a blurred alpha mask with the offset that extractAlpha reported for it.
     */
    public final LruCache<String, Pair> blurCache;
    public final Paint pixelPaint;
    public final LruCache<String, Bitmap> panelCache;
    public final HashMap<String, Object> extras;

    static {
        Integer zero = 0;
        Integer minusOne = -1;
        Integer one = 1;
        BLACK = new int[]{0, 0, 0};
        YELLOW = new int[]{255, 214, 10};
        NAVY = new int[]{10, 22, 64};
        AMBER = new int[]{255, 196, 0};
        // 8-neighbourhood used for the pixel-text outline
        OUTLINE_OFFSETS = a4.i_2.b(new Pair[]{
                new Pair(minusOne, minusOne),
                new Pair(zero, minusOne),
                new Pair(one, minusOne),
                new Pair(minusOne, zero),
                new Pair(one, zero),
                new Pair(minusOne, one),
                new Pair(zero, one),
                new Pair(one, one)});
        EASE_BOUNCE = CurveFactory.buildCurve(new Pair[]{
                new Pair(0.0, 0.0),
                new Pair(0.72, 0.8),
                new Pair(0.86, 0.99),
                new Pair(0.98, 0.99),
                new Pair(1.0, 1.0)});
        EASE_DEFAULT = CurveFactory.buildCurve(new Pair[]{
                new Pair(0.0, 1.0),
                new Pair(1.0, 0.3)});
        EASE_LINEAR = CurveFactory.buildCurve(new Pair[]{
                new Pair(0.0, 1.0),
                new Pair(1.0, 0.0)});
        GLITCH_CURVE = a4.i_2.b(new double[][]{{0.72, 0.27}, {0.66, 0.37}, {0.59, 0.48}, {0.52, 0.6}, {0.47, 0.71}, {0.43, 0.8}});

        // The eight-neighbour offsets above are used by drawPixelText to stamp a dark copy of the
        // text around the glyphs.
        Typeface heavyItalic = AudioDecoder.createTypeface(800, 1, "sans-serif");
        Typeface black = AudioDecoder.createTypeface(900, 0, "sans-serif-black");
        Typeface medium = AudioDecoder.createTypeface(600, 0, "sans-serif-medium");
        Typeface captionFont = AudioDecoder.createTypeface(800, 1, "sans-serif");
        // Style 1 passed to Typeface.create is Typeface.BOLD.
        Typeface din = Typeface.create("sans-serif-condensed", 1);
        Typeface serif = Typeface.create(Typeface.SERIF, 1);
        Typeface condensed = Typeface.create("sans-serif-condensed", 1);
        CONDENSED_FONT = condensed;
        // The presets are looked up by the item's fontKey in drawTextElement, which falls back to
        // "hook" when the key is missing.
        STYLE_PRESETS = a4.x_2.c(new Pair[]{
                new Pair("hook", new TextStyle(heavyItalic, 104.0, WHITE, true, 0.0, 0.75, null, 0.0, null, 960)),
                new Pair("slam", new TextStyle(black, 230.0, WHITE, true, -0.01, 0.6, null, 0.0, null, 960)),
                new Pair("giant", new TextStyle(black, 420.0, WHITE, true, -0.02, 0.0, null, 0.0, null, 992)),
                new Pair("outline", new TextStyle(black, 400.0, WHITE, true, -0.02, 0.0, null, 5.0, null, 608)),
                new Pair("kicker", new TextStyle(medium, 52.0, WHITE, true, 0.38, 0.6, null, 0.0, null, 960)),
                new Pair("serif", new TextStyle(serif, 118.0, WHITE, true, 0.12, 0.6, null, 0.0, null, 960)),
                new Pair("caption", new TextStyle(captionFont, 66.0, WHITE, false, 0.0, 0.0, null, 7.0, null, 864)),
                new Pair("tag", new TextStyle(heavyItalic, 74.0, new int[]{15, 15, 15}, true, 0.04, 0.0, null, 0.0, YELLOW, 480)),
                new Pair("stat", new TextStyle(din, 150.0, WHITE, true, 0.0, 0.6, null, 0.0, null, 960)),
                new Pair("datestamp", new TextStyle(din, 64.0, new int[]{255, 138, 40}, true, 0.08, 0.0, new int[]{255, 110, 20}, 0.0, null, 928)),
                new Pair("clock", new TextStyle(din, 84.0, new int[]{255, 150, 40}, true, 0.06, 0.85, new int[]{255, 110, 20}, 0.0, null, 896)),
                new Pair("label", new TextStyle(heavyItalic, 58.0, WHITE, true, 0.04, 0.85, null, 0.0, null, 960)),
                new Pair("neon", new TextStyle(heavyItalic, 108.0, new int[]{235, 252, 255}, true, 0.02, 0.0, new int[]{40, 190, 255}, 0.0, null, 928)),
                new Pair("line", new TextStyle(heavyItalic, 86.0, WHITE, true, 0.0, 0.75, null, 0.0, null, 960))});
        // Display names keyed the same way as STYLE_PRESETS.
        STYLE_LABELS = a4.x_2.c(new Pair[]{
                new Pair("hook", "Headline"),
                new Pair("slam", "Slam"),
                new Pair("giant", "Giant"),
                new Pair("kicker", "Kicker"),
                new Pair("tag", "Tag"),
                new Pair("stat", "Stat"),
                new Pair("datestamp", "Date"),
                new Pair("clock", "Clock"),
                new Pair("label", "Label"),
                new Pair("neon", "Neon"),
                new Pair("line", "Line"),
                new Pair("caption", "Caption"),
                new Pair("serif", "Serif"),
                new Pair("outline", "Outline")});

        // 5x7 bitmap font, rows separated by '|'
        Map glyphPatterns = a4.x_2.c(new Pair[]{
                new Pair("A", ".###.|#...#|#...#|#####|#...#|#...#|#...#"),
                new Pair("B", "####.|#...#|#...#|####.|#...#|#...#|####."),
                new Pair("C", ".###.|#...#|#....|#....|#....|#...#|.###."),
                new Pair("D", "###..|#..#.|#...#|#...#|#...#|#..#.|###.."),
                new Pair("E", "#####|#....|#....|####.|#....|#....|#####"),
                new Pair("F", "#####|#....|#....|####.|#....|#....|#...."),
                new Pair("G", ".###.|#...#|#....|#.###|#...#|#...#|.####"),
                new Pair("H", "#...#|#...#|#...#|#####|#...#|#...#|#...#"),
                new Pair("I", ".###.|..#..|..#..|..#..|..#..|..#..|.###."),
                new Pair("J", "..###|...#.|...#.|...#.|...#.|#..#.|.##.."),
                new Pair("K", "#...#|#..#.|#.#..|##...|#.#..|#..#.|#...#"),
                new Pair("L", "#....|#....|#....|#....|#....|#....|#####"),
                new Pair("M", "#...#|##.##|#.#.#|#.#.#|#...#|#...#|#...#"),
                new Pair("N", "#...#|#...#|##..#|#.#.#|#..##|#...#|#...#"),
                new Pair("O", ".###.|#...#|#...#|#...#|#...#|#...#|.###."),
                new Pair("P", "####.|#...#|#...#|####.|#....|#....|#...."),
                new Pair("Q", ".###.|#...#|#...#|#...#|#.#.#|#..#.|.##.#"),
                new Pair("R", "####.|#...#|#...#|####.|#.#..|#..#.|#...#"),
                new Pair("S", ".####|#....|#....|.###.|....#|....#|####."),
                new Pair("T", "#####|..#..|..#..|..#..|..#..|..#..|..#.."),
                new Pair("U", "#...#|#...#|#...#|#...#|#...#|#...#|.###."),
                new Pair("V", "#...#|#...#|#...#|#...#|#...#|.#.#.|..#.."),
                new Pair("W", "#...#|#...#|#...#|#.#.#|#.#.#|#.#.#|.#.#."),
                new Pair("X", "#...#|#...#|.#.#.|..#..|.#.#.|#...#|#...#"),
                new Pair("Y", "#...#|#...#|.#.#.|..#..|..#..|..#..|..#.."),
                new Pair("Z", "#####|....#|...#.|..#..|.#...|#....|#####"),
                new Pair("0", ".###.|#...#|#..##|#.#.#|##..#|#...#|.###."),
                new Pair("1", "..#..|.##..|..#..|..#..|..#..|..#..|.###."),
                new Pair("2", ".###.|#...#|....#|...#.|..#..|.#...|#####"),
                new Pair("3", "#####|...#.|..#..|...#.|....#|#...#|.###."),
                new Pair("4", "...#.|..##.|.#.#.|#..#.|#####|...#.|...#."),
                new Pair("5", "#####|#....|####.|....#|....#|#...#|.###."),
                new Pair("6", "..##.|.#...|#....|####.|#...#|#...#|.###."),
                new Pair("7", "#####|....#|...#.|..#..|.#...|.#...|.#..."),
                new Pair("8", ".###.|#...#|#...#|.###.|#...#|#...#|.###."),
                new Pair("9", ".###.|#...#|#...#|.####|....#|...#.|.##.."),
                new Pair("?", ".###.|#...#|....#|...#.|..#..|.....|..#.."),
                new Pair("!", "..#..|..#..|..#..|..#..|..#..|.....|..#.."),
                new Pair(".", ".....|.....|.....|.....|.....|.##..|.##.."),
                new Pair(",", ".....|.....|.....|.....|.##..|..#..|.#..."),
                new Pair(":", ".....|.##..|.##..|.....|.##..|.##..|....."),
                new Pair("-", ".....|.....|.....|#####|.....|.....|....."),
                new Pair("+", ".....|..#..|..#..|#####|..#..|..#..|....."),
                new Pair("/", ".....|....#|...#.|..#..|.#...|#....|....."),
                new Pair("%", "##...|##..#|...#.|..#..|.#...|#..##|...##"),
                new Pair("\u00d7", ".....|.....|#...#|.#.#.|..#..|.#.#.|#...#"),
                new Pair("\u2665", ".....|.#.#.|#####|#####|.###.|..#..|....."),
                new Pair("\u25b6", ".#...|.##..|.###.|.####|.###.|.##..|.#..."),
                new Pair("\u2713", ".....|....#|...##|#.##.|###..|.#...|....."),
                new Pair("'", "..#..|..#..|.#...|.....|.....|.....|....."),
                new Pair("\"", ".#.#.|.#.#.|.#.#.|.....|.....|.....|....."),
                new Pair("(", "...#.|..#..|.#...|.#...|.#...|..#..|...#."),
                new Pair(")", ".#...|..#..|...#.|...#.|...#.|..#..|.#..."),
                new Pair("=", ".....|.....|#####|.....|#####|.....|....."),
                new Pair("*", ".....|..#..|#.#.#|.###.|#.#.#|..#..|....."),
                new Pair("#", ".#.#.|.#.#.|#####|.#.#.|#####|.#.#.|.#.#."),
                new Pair("<", "...#.|..#..|.#...|#....|.#...|..#..|...#."),
                new Pair(">", ".#...|..#..|...#.|....#|...#.|..#..|.#..."),
                new Pair("_", ".....|.....|.....|.....|.....|.....|#####"),
                new Pair("\u26a1", "...##|..##.|.##..|#####|..##.|.##..|##..."),
                new Pair("\u2605", "..#..|..#..|#####|.###.|.###.|##.##|#...#"),
                new Pair("\u25b2", ".....|..#..|.###.|#####|.....|.....|....."),
                new Pair("\u2588", "#####|#####|#####|#####|#####|#####|#####"),
                new Pair(" ", ".....|.....|.....|.....|.....|.....|.....")});
        // A LinkedHashMap keeps the glyphs in the order they are listed above.
        LinkedHashMap glyphRows = new LinkedHashMap<>(a4.x_2.b(glyphPatterns.size()));
        for (Map.Entry entry : (Set<Map.Entry>) glyphPatterns.entrySet()) {
            // Each pattern string is stored as its list of row strings so drawing can index a row
            // and then a column directly.
            glyphRows.put(entry.getKey(), s4.f_2.o((CharSequence) entry.getValue(), new String[]{"|"}));
        }
        GLYPHS = glyphRows;
    }

    /**
     * Allocates a width x height ARGB_8888 bitmap and binds the canvas to it; all later drawing by
     * the instance methods lands in this bitmap.
     */
    public TitleRenderer(int width, int height) {
        this.width = width;
        this.height = height;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.bitmap = bitmap;
        canvas = new Canvas(this.bitmap);
        scale = width / 1080.0d;
        dirtyRect = new Rect();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        textPaint = new Paint(1);
        Paint clear = new Paint();
        // CLEAR mode erases whatever it is drawn over, leaving transparent pixels.
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint = clear;
        // LruCache sizes count entries here, so these limits are numbers of layouts or bitmaps,
        // not bytes.
        textCache = new LruCache<>(300);
        textBitmapCache = new LruCache<>(200);
        blurCache = new LruCache<>(60);
        Paint pixel = new Paint();
        // With filtering and anti-aliasing off, scaling the tiny pixel-font bitmaps up repeats
        // whole pixels, so glyph edges stay hard.
        pixel.setFilterBitmap(false);
        pixel.setAntiAlias(false);
        pixelPaint = pixel;
        panelCache = new LruCache<>(80);
        extras = new HashMap<>();
    }

    /**
     * Draws with whatever typeface, size and colour the renderer's textPaint already holds; only
     * the style (fill or stroke) is set here.
     */
    public static final void drawSpacedText(TitleRenderer renderer, double spacingPx, String text, double x, double y, boolean stroke) {
        Paint paint = renderer.textPaint;
        Canvas c = renderer.canvas;
        paint.setStyle(stroke ? Paint.Style.STROKE : Paint.Style.FILL);
        // Without extra spacing the string is drawn in one call, so the font's own advances and
        // kerning apply.
        if (spacingPx == 0.0d) {
            c.drawText(text, (float) x, (float) y, paint);
            return;
        }
        // With spacing each code point is drawn alone and the pen moves by its measured width plus
        // spacingPx; surrogate pairs stay together because the step uses Character.charCount.
        int i = 0;
        while (i < text.length()) {
            int next = i + Character.charCount(text.codePointAt(i));
            String ch = text.substring(i, next);
            c.drawText(ch, (float) x, (float) y, paint);
            x += paint.measureText(ch) + spacingPx;
            i = next;
        }
    }

    /**
     * Returns null when the overlay is in the hidden half of a blink cycle or has no text;
     * otherwise returns how many code points to show (-1 for all), a pop scale factor and a
     * horizontal shake offset.
     */
    public static TextMetrics readTextState(OverlaySpec ov, double p) {
        JsonConfig config = ov.source;
        // Time since the overlay started; blink, typing and pop all run from this, while shake
        // uses the absolute p.
        double t = p - ov.start;
        double shakeOffset = 0.0d;
        double blink = config.getDouble("blink", 0.0d);
        // Blink flips visibility every half cycle: with blink 2 and t 0.3, floor(2*0.3*2) = 1 is
        // odd, so the text is hidden.
        boolean visible = blink == 0.0d || (int) Math.floor(blink * t * 2) % 2 == 0;
        String text = config.getString("text");
        if (visible && text != null && text.length() != 0) {
            double typeDuration = config.getDouble("type", 0.0d);
            double scaleBoost = 1.0d;
            int limit;
            if (typeDuration > 0.0d) {
                // Typing reveals code points in proportion to elapsed time: 10 code points with
                // type 2 at t 0.5 gives floor(0.25*10) = 2.
                double count = text.codePointCount(0, text.length());
                limit = (int) Math.floor(Math.min(1.0d, t / typeDuration) * count);
            } else {
                limit = -1;
            }
            // Pop enlarges the text to 1.3 for the first 0.05 of t, then 0.9 until 0.1, and leaves
            // it at 1.0 afterwards.
            if (config.getFlag("pop")) {
                if (t < 0.05d) {
                    scaleBoost = 1.3d;
                } else if (t < 0.1d) {
                    scaleBoost = 0.9d;
                }
            }
            JSONObject json = config.json;
            if (json.has("shake") && !json.isNull("shake")) {
                // The shake amplitude is divided by 1080, so the offset is in reference-width
                // units scaled by sin(91*p).
                double sin = Math.sin(91 * p);
                shakeOffset = config.getDouble("shake", 0.0d) * sin / 1080;
            }
            return new TextMetrics(limit, scaleBoost, shakeOffset);
        }
        return null;
    }

    /**
     * Chooses the overlay's value curve: its own "kf" curve when present, otherwise EASE_LINEAR
     * for labels containing "boss" in any letter case and EASE_DEFAULT for all others.
     */
    public static double evaluateCurve(OverlaySpec ov, double p) {
        // CASE_INSENSITIVE | UNICODE_CASE
        Pattern pattern = Pattern.compile("boss", 66);
        String label = ov.source.getString("label");
        // A missing label is matched as an empty string, which never contains "boss", so it gets
        // EASE_DEFAULT.
        Curve fallback = pattern.matcher(label == null ? "" : label).find() ? EASE_LINEAR : EASE_DEFAULT;
        Curve keyframes = ov.source.getCurve("kf");
        return (keyframes != null ? keyframes : fallback).valueAt(p, Easing.DEFAULT);
    }

    /**
     * Draws pixel-font text centred vertically on (x, y), given as fractions of the bitmap size,
     * in layers: optional additive glow, eight dark outline copies, an offset soft copy, then the
     * main glyphs. outlineRGB is indexed directly and must not be null.
     */
    public static void drawPixelText(TitleRenderer renderer, String text, double x, double y, double fontPx, int[] rgb, int[] outlineRGB, Integer maxChars, double glow, double alpha, String align) {
        LruCache<String, Pair> blurCache = renderer.blurCache;
        Canvas canvas = renderer.canvas;
        Paint pixelPaint = renderer.pixelPaint;
        String visibleText;
        // Code points past maxChars become spaces rather than being dropped, so the bitmap size
        // and the layout stay the same while characters appear; newlines are never replaced, so
        // line breaks survive, though they do count toward maxChars.
        if (maxChars != null) {
            StringBuilder visible = new StringBuilder();
            int i = 0;
            int count = 0;
            while (i < text.length()) {
                int cp = text.codePointAt(i);
                String s = new String(Character.toChars(cp));
                i += Character.charCount(cp);
                if (count >= maxChars.intValue() && !s.equals("\n")) {
                    s = " ";
                }
                visible.append(s);
                count++;
            }
            visibleText = visible.toString();
        } else {
            visibleText = text;
        }
        // Each font pixel becomes px screen pixels; for example two characters are 11 font pixels
        // wide, so at px 4 the text is 44 pixels wide.
        int px = Math.max(1, MathUtils.round(fontPx));
        Bitmap base = renderer.renderPixelLine(AudioDecoder.toColor(rgb, 1.0d), visibleText);
        int w = base.getWidth() * px;
        int h = base.getHeight() * px;
        // x and y are fractions of the bitmap size; align moves the left edge by half the width
        // for "center", the full width for "right", and not at all otherwise.
        double anchorX = renderer.width * x;
        double anchorY = renderer.height * y;
        int left = MathUtils.round(anchorX - (align.equals("center") ? w / 2.0d : align.equals("right") ? w : 0.0d));
        int top = MathUtils.round(anchorY - h / 2.0d);
        int right = left + w;
        int bottom = top + h;
        double pxScale = px;
        // The padding covers the outline copies, the soft copy and the glow, which all reach past
        // the text box by amounts proportional to px.
        renderer.addDirtyRect(left, top, right, bottom, 6.0d * pxScale + 4);
        int a = MathUtils.round(a4.l_2.b(alpha, 0.0d, 1.0d) * 255);
        if (glow > 0.0d) {
            // The glow mask is cached by text, colour and pixel size only; alpha and glow strength
            // are applied through the paint at draw time, so they do not need separate cache
            // entries.
            String glowKey = visibleText + "|" + AudioDecoder.toColor(rgb, 1.0d) + "|" + px;
            Pair entry = blurCache.get(glowKey);
            if (entry == null) {
                Bitmap scaled = Bitmap.createScaledBitmap(base, w, h, false);
                int[] offset = new int[2];
                Paint blurPaint = new Paint();
                // The mask is blurred after scaling up, so the blur radius is in screen pixels and
                // grows with px.
                blurPaint.setMaskFilter(new BlurMaskFilter(AudioDecoder.computeScale(1.6d * pxScale), BlurMaskFilter.Blur.NORMAL));
                Bitmap part = scaled.extractAlpha(blurPaint, offset);
                entry = new Pair(part, offset);
                blurCache.put(glowKey, entry);
            }
            int glowColor = AudioDecoder.toColor(rgb, 1.0d);
            int glowAlpha = MathUtils.round(a4.l_2.b(glow * alpha, 0.0d, 1.0d) * 255);
            Paint glowPaint = new Paint();
            glowPaint.setColor(glowColor);
            glowPaint.setAlpha(glowAlpha);
            // ADD mode brightens what is below, so the glow never darkens the background.
            glowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
            Bitmap glowBitmap = (Bitmap) entry.getFirst();
            int[] glowOffset = (int[]) entry.getSecond();
            canvas.drawBitmap(glowBitmap, glowOffset[0] + left, glowOffset[1] + top, glowPaint);
        }
        Rect dst = new Rect();
        // The same text rendered in opaque black serves as both the outline stamp and, by default,
        // the soft shadow.
        Bitmap shadow = renderer.renderPixelLine(-16777216, visibleText);
        // The outline copies are offset by a third of px, at least 1, in each of the eight
        // directions, and drawn at 85% of the text alpha.
        int shadowPx = Math.max(1, px / 3);
        pixelPaint.setAlpha(MathUtils.round(a * 0.85d));
        for (Pair offset : (List<Pair>) OUTLINE_OFFSETS) {
            int dx = ((Number) offset.getFirst()).intValue();
            int dy = ((Number) offset.getSecond()).intValue();
            int ox = dx * shadowPx + left;
            int oy = dy * shadowPx + top;
            dst.set(ox, oy, ox + w, oy + h);
            canvas.drawBitmap(shadow, (Rect) null, dst, pixelPaint);
        }
        pixelPaint.setAlpha(a);
        // The soft copy sits half a font pixel (at least 1) down and right, at full text alpha.
        int soft = Math.max(1, px / 2);
        int softX = left + soft;
        int softY = top + soft;
        dst.set(softX, softY, softX + w, softY + h);
        // An all-zero outlineRGB means the soft copy reuses the black bitmap; any other colour
        // renders the text again in that colour.
        if (outlineRGB[0] == 0 && outlineRGB[1] == 0 && outlineRGB[2] == 0) {
            canvas.drawBitmap(shadow, (Rect) null, dst, pixelPaint);
        } else {
            Bitmap outlined = renderer.renderPixelLine(AudioDecoder.toColor(outlineRGB, 1.0d), visibleText);
            canvas.drawBitmap(outlined, (Rect) null, dst, pixelPaint);
        }
        pixelPaint.setAlpha(a);
        dst.set(left, top, right, bottom);
        // The main glyphs go last so they sit on top of all outline and shadow layers.
        canvas.drawBitmap(base, (Rect) null, dst, pixelPaint);
    }

    /**
     * Replaces ASCII letters and digits with random characters that settle into the real text over
     * the item's entry phase; other characters, including spaces and punctuation, are copied
     * unchanged.
     */
    public static String scrambleText(double p, Item tx, String text) {
        // Progress through the entry phase; the 1e-6 floor avoids dividing by zero when inDuration
        // is 0.
        double scrambleT = (p - tx.start) / Math.max(tx.inDuration, 1.0E-6d);
        Integer seed = tx.seed;
        int seedValue = seed != null ? seed : 1;
        // The reveal sequence depends only on the seed (1 when absent), so an item always reveals
        // its characters in the same order.
        int state = seedValue ^ 0x9e3779b9;
        double seedOffset = seedValue * 7919.0d;
        int glyphState = (int) (a4.l_2.o(Math.floor(30 * p) + seedOffset) & 0xffffffffL) ^ 0x9e3779b9;
        StringBuilder sb = new StringBuilder();
        int next;
        for (int i = 0; i < text.length(); i = next) {
            next = Character.charCount(text.codePointAt(i)) + i;
            String orig = text.substring(i, next);
            // mulberry32 step deciding whether this character is still scrambled
            state += 1831565813;
            int mix = (state >>> 15 ^ state) * (state | 1);
            int ch = mix ^ (mix >>> 7 ^ mix) * (mix | 0x3d) + mix;
            // The reveal state advances for every code point, so a position keeps its threshold
            // whatever character sits there. The unsigned 32-bit hash divided by 4294967296 lies
            // in [0, 1); times 0.85, a character stays scrambled until scrambleT passes it. For
            // example a hash fraction of 0.5 gives 0.425, so the character settles once scrambleT
            // exceeds 0.425, and every character has settled once scrambleT reaches 0.85.
            if (orig.length() == 1 && Character.isLetterOrDigit(orig.charAt(0)) && orig.charAt(0) < 128
                    && !(((ch ^ ch >>> 14) & 0xffffffffL) / 4.294967296E09 * 0.85d < scrambleT)) {
                glyphState += 1831565813;
                int mix2 = (glyphState >>> 15 ^ glyphState) * (glyphState | 1);
                int pick = mix2 ^ (mix2 >>> 7 ^ mix2) * (mix2 | 0x3d) + mix2;
                // The hash fraction times 39 picks an index in 0..38 of the 39-character
                // replacement alphabet.
                orig = String.valueOf("ABCDEFGHJKLMNPQRSTUVWXYZ0123456789#%&@$"
                        .charAt((int) Math.floor(((pick ^ pick >>> 14) & 0xffffffffL) / 4.294967296E09 * 39)));
            }
            sb.append(orig);
        }
        return sb.toString();
    }

    /**
     * Builds a string that records, for a given time, the item's id, its displayed text and each
     * word's rounded animation values; it returns "" when the text is empty or the item is not
     * active at p.
     */
    public static String buildCharData(double p, Item tx, String text) {
        String effect = tx.effect;
        String string = text == null ? tx.text : text;
        // A null text argument means the item's own text is used.
        if (s4.f_2.k(string)) {
            return "";
        }
        if (!tx.isActiveAt(p)) {
            return "";
        }
        // Scrambling runs only during the entry phase of a "scramble" effect; while it runs, the
        // per-word effect is forced to "none" so the words are not animated as well.
        boolean scramble = effect.equals("scramble") && p < tx.start + tx.inDuration;
        String sourceText = scramble ? scrambleText(p, tx, string) : string;
        // The format is id|text followed by one |alpha,scale,y,blur group per word; for alpha 0.5,
        // scale 1.1, yOffset 12.3 and blur 0 the group is "|50,220,12,0".
        StringBuilder sb = new StringBuilder(tx.id);
        sb.append('|').append(sourceText);
        String charEffect = scramble ? "none" : effect;
        Pattern pattern = Pattern.compile("\\s+");
        Matcher matcher = pattern.matcher(sourceText);
        List words;
        // Splits on runs of whitespace; leading or trailing whitespace yields empty words, which
        // the count below skips.
        if (!matcher.find()) {
            words = a4.l_2.i(sourceText.toString());
        } else {
            ArrayList parts = new ArrayList<>(10);
            int start = 0;
            do {
                parts.add(sourceText.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while (matcher.find());
            parts.add(sourceText.subSequence(start, sourceText.length()).toString());
            words = parts;
        }
        // Only non-empty words are counted, so the word indices here match those used when
        // drawTextElement draws the words of a layout.
        int count = 0;
        for (Object element : words) {
            if (((String) element).length() > 0 && ++count < 0) {
                a4.l_2.m();
                throw null;
            }
        }
        int countOfWords = count;
        int i = 0;
        while (i < countOfWords) {
            ClipTrack it = computeCharAnim(tx, charEffect, p, i);
            if (it != null) {
                double shakeLevel = it.shake;
                // Values are rounded after scaling (alpha by 100, scale by 200, blur by 2), so
                // changes smaller than one step leave the string unchanged.
                sb.append('|').append(MathUtils.round(it.alpha * 100));
                sb.append(',').append(MathUtils.round(it.scale * 200));
                sb.append(',').append(MathUtils.round(it.yOffset));
                sb.append(',').append(MathUtils.round(it.blur * 2));
                // The jitter fraction and the shake level are appended only while shake is active,
                // with 'g' separating the two.
                if (shakeLevel > 0.0d) {
                    sb.append(',');
                    Integer seed = tx.seed;
                    // This hash of seed, frame index floor(30*p) and word index is the same one
                    // drawTextElement uses for a word's horizontal jitter, so the recorded
                    // fraction matches the jitter that is drawn.
                    int h1 = ((seed != null ? seed.intValue() : 1) + (int) Math.floor(30 * p) + i ^ 0x9e3779b9) + 1831565813;
                    int h2 = (h1 >>> 15 ^ h1) * (h1 | 1);
                    int h3 = (h2 >>> 7 ^ h2) * (h2 | 0x3d) + h2 ^ h2;
                    sb.append((float) (((h3 ^ h3 >>> 14) & 0xffffffffL) / 4.294967296E09));
                    sb.append('g').append(MathUtils.round(shakeLevel * 50));
                }
            }
            i++;
        }
        return sb.toString();
    }

    /**
     * Computes one word's alpha, scale, vertical offset, blur and shake at time p by applying an
     * entry effect during the first inDuration and then an exit effect during the last
     * outDuration. Returns null outside [start, start + length). idx only affects "flicker"; every
     * other effect gives all words the same values.
     */
    public static ClipTrack computeCharAnim(Item tx, String effect, double p, int idx) {
        double s = tx.start;
        String out = tx.outEffect;
        double e = tx.length + s;
        // The end time is exclusive, so at exactly start + length the word is not drawn.
        if (p < s || p >= e) {
            return null;
        }
        // inP rises from 0 at the start and outP falls to 0 at the end; both are at least 1
        // outside their phases, and the 1e-6 floor keeps zero durations from dividing by zero.
        double inP = (p - s) / Math.max(tx.inDuration, 1.0E-6d);
        double outP = (e - p) / Math.max(tx.outDuration, 1.0E-6d);
        double blur = 0.0d;
        double alpha;
        double scale;
        double shake;
        double yOffset;
        // Once the entry phase is over, or for an unknown effect name, the word sits at rest:
        // alpha 1, scale 1, no offset or shake.
        if (inP < 1.0d) {
            switch (effect) {
                case "glitch":
                    // Glitch blinks in thirds of twelfths: inP 0.05 gives floor(0.6) = 0, so alpha
                    // 0.3, while inP 0.1 gives 1, so alpha 1; shake fades from 1 to 0 across the
                    // phase.
                    alpha = (int) Math.floor(12 * inP) % 3 != 0 ? 1.0d : 0.3d;
                    shake = 1 - inP;
                    yOffset = 0.0d;
                    scale = 1.0d;
                    break;
                case "flicker": {
                    // The hash mixes the frame index with idx, so each word flickers on its own;
                    // the chance of full alpha rises from 0.25 at inP 0 to 1 at inP 1, and
                    // otherwise alpha is 0.12.
                    int n = (a4.l_2.o(Math.floor(30 * p) * 31 + idx) ^ 0x9e3779b9) + 1831565813;
                    int n2 = (n >>> 15 ^ n) * (n | 1);
                    int n3 = (n2 >>> 7 ^ n2) * (n2 | 0x3d) + n2 ^ n2;
                    scale = (1.0d - inP) * 0.04d + 1.0d;
                    alpha = ((n3 ^ n3 >>> 14) & 0xffffffffL) / 4.294967296E09 < 0.75d * inP + 0.25d ? 1.0d : 0.12d;
                    shake = 0.0d;
                    yOffset = 0.0d;
                    break;
                }
                case "pop": {
                    // The sine term adds a bump of up to 0.1 that ends once 1.3*inP reaches 1, on
                    // top of the base scale.
                    double popScale = a4.l_2.d(inP, 3.0d) * 0.4d + 0.6d;
                    scale = Math.sin(Math.min(1.0d, 1.3d * inP) * 3.141592653589793d) * 0.1d + popScale;
                    alpha = Math.min(1.0d, inP * 2.5d);
                    shake = 0.0d;
                    yOffset = 0.0d;
                    break;
                }
                case "fade":
                    alpha = a4.l_2.d(inP, 2.0d);
                    shake = 0.0d;
                    yOffset = 0.0d;
                    scale = 1.0d;
                    break;
                case "rise":
                    alpha = a4.l_2.d(inP, 3.0d);
                    yOffset = (1 - alpha) * 60;
                    shake = 0.0d;
                    scale = 1.0d;
                    break;
                case "slam": {
                    // Slam shrinks from 1.9 to 1 with a quadratic ease: at inP 0.5 the ease is
                    // 0.25, so scale is 1.675, blur is 7.5 and alpha min(1, 1.5) = 1.
                    double easeIn = Math.pow(a4.l_2.b(inP, 0.0d, 1.0d), 2.0d);
                    scale = 1.9d - 0.9d * easeIn;
                    alpha = Math.min(1.0d, inP * 3);
                    shake = 0.0d;
                    yOffset = 0.0d;
                    blur = (1 - easeIn) * 10;
                    break;
                }
                case "type":
                    // Type shows the word fully once inP passes 0.05 and hides it before that.
                    if (inP > 0.05d) {
                        alpha = 1.0d;
                    } else {
                        alpha = 0.0d;
                    }
                    scale = 1.0d;
                    shake = 0.0d;
                    yOffset = 0.0d;
                    break;
                default:
                    shake = 0.0d;
                    yOffset = 0.0d;
                    alpha = 1.0d;
                    scale = 1.0d;
                    break;
            }
        } else {
            shake = 0.0d;
            yOffset = 0.0d;
            alpha = 1.0d;
            scale = 1.0d;
        }
        // Exit effects adjust the entry or rest values rather than replacing them: alpha and scale
        // are multiplied, blur is added and shake takes the larger value; "cut" and unknown names
        // leave the values unchanged.
        if (outP < 1.0d && !out.equals("cut")) {
            switch (out) {
                case "glitch":
                    shake = Math.max(shake, 1.0d - outP);
                    // The exit glitch uses the same twelfths pattern as the entry glitch but dims
                    // to 0.2 instead of 0.3.
                    alpha *= (int) Math.floor(outP * 12) % 3 != 0 ? 1.0d : 0.2d;
                    break;
                case "pop": {
                    double easeIn3 = a4.l_2.d(outP, 2.0d);
                    alpha *= easeIn3;
                    scale *= easeIn3 * 0.15d + 0.85d;
                    break;
                }
                case "blur": {
                    double easeIn2 = a4.l_2.d(outP, 2.0d);
                    alpha *= easeIn2;
                    double easeOut = 1.0d - easeIn2;
                    blur = 14 * easeOut + blur;
                    scale *= easeOut * 0.12d + 1.0d;
                    break;
                }
                case "fade":
                    alpha *= a4.l_2.d(outP, 2.0d);
                    break;
                default:
                    break;
            }
        }
        Double alphaMul = tx.alphaMul;
        // alphaMul scales only the final alpha; a missing value counts as 1.
        return new ClipTrack(alpha * (alphaMul != null ? alphaMul.doubleValue() : 1.0d), scale, yOffset, blur, shake);
    }

    /**
     * Draws one text item at time p. The layout (wrapped lines, word positions and metrics) is
     * built once per cache key and reused; each word is then animated with computeCharAnim and
     * drawn around the block's centre with optional box, shadow, glow, stroke and fill passes.
     */
    public final void drawTextElement(double p, Item item, String text) {
        String effect = item.effect;
        if (!item.isActiveAt(p)) {
            return;
        }
        String sourceText = text == null ? item.text : text;
        if (s4.f_2.k(sourceText)) {
            return;
        }
        boolean scramble = effect.equals("scramble") && p < item.start + item.inDuration;
        if (scramble) {
            sourceText = scrambleText(p, item, sourceText);
        }
        String id = item.id;
        String fontKey = item.fontKey;
        double fontScale = item.fontScale;
        double posX = item.x;
        double posY = item.y;
        double widthRatio = item.width;
        // The key includes the scrambled text, so during scrambling most frames build and cache a
        // new layout.
        String cacheKey = id + "|" + fontKey + "|" + fontScale + "|" + posX + "," + posY + "|" + widthRatio + "|" + sourceText;
        LruCache<String, TextLayout> cache = this.textCache;
        // Layout building runs only on a cache miss; everything after it reads positions stored in
        // the cached Track objects.
        TextLayout layout = cache.get(cacheKey);
        Paint paint = this.textPaint;
        int targetWidth = this.width;
        if (layout == null) {
            Map presets = (Map) STYLE_PRESETS;
            TextStyle style = (TextStyle) presets.get(fontKey);
            if (style == null) {
                style = (TextStyle) presets.get("hook");
            }
            double widthPx = targetWidth;
            // Font size scales with the bitmap width: the "hook" size 104 on a 720-wide bitmap
            // gives 720/1080*104 ≈ 69.3 pixels; a fontScale of 0 counts as 1.
            double baseSize = widthPx / 1080.0d * (style.textSize * (fontScale == 0.0d ? 1.0d : fontScale));
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTypeface(style.typeface);
            paint.setTextSize((float) baseSize);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            double ascent = -(double) fontMetrics.ascent;
            double descent = fontMetrics.descent;
            double spacingPx = style.spacing * baseSize;
            // Bold styles draw upper-case text, and both the words and the highlight keys below
            // are compared in upper case.
            if (style.bold) {
                sourceText = sourceText.toUpperCase(Locale.ROOT);
            }
            // words from the item that get the highlight colour
            Object origWords = item.words;
            // Each highlight word is upper-cased and passed through s4.f_2.s with the same
            // punctuation characters as the layout words below, so both sides of the contains
            // check are processed the same way.
            ArrayList highlightKeys = new ArrayList<>(a4.m_2.p((Iterable) origWords));
            Iterator it = ((Iterable) origWords).iterator();
            while (it.hasNext()) {
                String strUpperCase = ((String) it.next()).toUpperCase(Locale.ROOT);
                highlightKeys.add(s4.f_2.s(strUpperCase, '.', ',', '!', '?'));
            }
            Set listed = a4.k_2.P(highlightKeys);
            Pattern pattern = Pattern.compile("\\s+");
            Matcher matcher = pattern.matcher(sourceText);
            Iterable words;
            if (!matcher.find()) {
                words = a4.l_2.i(sourceText.toString());
            } else {
                ArrayList parts = new ArrayList<>(10);
                int start = 0;
                do {
                    parts.add(sourceText.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                parts.add(sourceText.subSequence(start, sourceText.length()).toString());
                words = parts;
            }
            ArrayList filteredWords = new ArrayList<>();
            for (Object word : words) {
                if (((String) word).length() > 0) {
                    filteredWords.add(word);
                }
            }
            ArrayList tracks = new ArrayList<>(a4.m_2.p(filteredWords));
            for (Object word : filteredWords) {
                String processedText = (String) word;
                String strUpperCase2 = processedText.toUpperCase(Locale.ROOT);
                String lp = s4.f_2.s(strUpperCase2, '.', ',', '!', '?');
                // Each Track starts with its word, its spaced width and whether it is highlighted;
                // the position fields are filled in once lines are known.
                tracks.add(new Track(processedText, measureSpacedWidth(processedText, spacingPx), listed.contains(lp)));
            }
            // The gap between words is a space's width plus the letter spacing, matching how
            // spaced words are measured.
            double spaceWidth = paint.measureText(" ") + spacingPx;
            // Lines wrap at widthRatio of the bitmap width, or 0.8 of it when widthRatio is 0.
            double maxWidth = (widthRatio == 0.0d ? 0.8d : widthRatio) * widthPx;
            // greedy word wrap
            ArrayList allLines = new ArrayList<>();
            ArrayList currentLine = new ArrayList<>();
            double currentW = 0.0d;
            for (Object trackObj : tracks) {
                Track track = (Track) trackObj;
                // A word joins the current line unless the line already has words and the word
                // plus one gap would exceed maxWidth; a word wider than maxWidth still gets a line
                // of its own and is never split. With maxWidth 576, a 20-pixel gap and words of
                // 300, 250 and 100 pixels, the first two share a line (300 + 270 = 570) and the
                // third starts a new one (570 + 120 > 576).
                double w = track.value + (!currentLine.isEmpty() ? spaceWidth : 0.0d);
                if (!currentLine.isEmpty() && currentW + w > maxWidth) {
                    allLines.add(currentLine);
                    currentLine = new ArrayList<>();
                    currentW = 0.0d;
                }
                currentLine.add(track);
                // The first word on a line adds no leading gap.
                if (currentLine.size() <= 1) {
                    w = track.value;
                }
                currentW += w;
            }
            if (!currentLine.isEmpty()) {
                allLines.add(currentLine);
            }
            double lineHeight = ascent + descent;
            double heightPx = this.height;
            double lineGap = heightPx * 0.02d;
            // Lines are separated by 2% of the bitmap height, and the whole block is centred
            // vertically on posY times the height.
            double blockHeight = Math.max(0, allLines.size() - 1) * lineGap + allLines.size() * lineHeight;
            double lineCenterX = posX * widthPx;
            double lineY = heightPx * posY - blockHeight / 2.0d;
            ArrayList renderTracks = new ArrayList<>();
            for (Object lineObj : allLines) {
                ArrayList line = (ArrayList) lineObj;
                double lineWidth = 0.0d;
                for (Object element : line) {
                    lineWidth += ((Track) element).value;
                }
                // Each line is centred horizontally on posX times the width, counting one gap
                // between each pair of words.
                double xCursor = lineCenterX - ((line.size() - 1) * spaceWidth + lineWidth) / 2.0d;
                for (Object element : line) {
                    Track current = (Track) element;
                    // The Track fields hold the layout: tempo is the word's left x, momentum its
                    // line top, drift the line height and value its width.
                    current.tempo = xCursor;
                    current.momentum = lineY;
                    current.drift = lineHeight;
                    renderTracks.add(current);
                    xCursor += current.value + spaceWidth;
                }
                lineY += lineHeight + lineGap;
            }
            // The block centre is the mean of the word centres; the max(1, ...) keeps an empty
            // layout from dividing by zero.
            double count = Math.max(1, renderTracks.size());
            double sumX = 0.0d;
            for (Object element : renderTracks) {
                Track t = (Track) element;
                sumX += t.value / 2.0d + t.tempo;
            }
            double sumY = 0.0d;
            for (Object element : renderTracks) {
                Track t = (Track) element;
                sumY += t.drift / 2.0d + t.momentum;
            }
            layout = new TextLayout(renderTracks, baseSize, spacingPx, ascent, descent, style, sumX / count, sumY / count);
            cache.put(cacheKey, layout);
        }
        double fp = layout.fontSize;
        double s = targetWidth / 1080.0d;
        TextStyle style2 = layout.style;
        int[] boxColors = style2.shadowColors;
        int[] itemColors = item.color;
        int[] colorRGB = itemColors == null ? style2.colors : itemColors;
        ArrayList lines = layout.lines;
        int size = lines.size();
        int idx = 0;
        int pos = 0;
        while (pos < size) {
            Object trackObj = lines.get(pos);
            pos++;
            int idx2 = idx + 1;
            if (idx < 0) {
                a4.l_2.n();
                throw null;
            }
            Track track = (Track) trackObj;
            // Words are numbered in layout order, and this index feeds the per-word flicker and
            // jitter.
            ClipTrack anim = computeCharAnim(item, scramble ? "none" : effect, p, idx);
            if (anim != null) {
                double blur = anim.blur;
                double shake = anim.shake;
                double s3 = anim.scale;
                // Nearly invisible words are skipped entirely, with no dirty area and no layer.
                if (!(anim.alpha <= 0.01d)) {
                    double x = track.tempo;
                    double wordWidth = track.value;
                    double halfWidth = wordWidth / 2.0d;
                    double midY = track.drift / 2.0d + track.momentum;
                    double centerX = layout.centerX;
                    // Scaling is about the block centre rather than each word's own centre, so as
                    // scale grows the words spread apart along with their size.
                    double scaledX = (halfWidth + x - centerX) * s3 + centerX;
                    double centerY = layout.centerY;
                    double scaledY = (midY - centerY) * s3 + centerY;
                    double dx = 0.0d * s;
                    if (shake > 0.0d) {
                        Integer seed = item.seed;
                        int seedValue = seed != null ? seed.intValue() : 1;
                        double fps = 30;
                        // The unsigned hash fraction times 60, minus 30, gives a jitter in [-30,
                        // 30) reference pixels, which is then scaled by shake and by the width
                        // ratio.
                        int h1 = (0x9e3779b9 ^ seedValue + (int) Math.floor(p * fps) + idx) + 1831565813;
                        int h2 = (h1 >>> 15 ^ h1) * (h1 | 1);
                        int h3 = (h2 >>> 7 ^ h2) * (h2 | 0x3d) + h2 ^ h2;
                        dx = (((h3 ^ h3 >>> 14) & 0xffffffffL) / 4.294967296E09 * 60 - fps) * shake * s + dx;
                    }
                    double drawX = scaledX + dx;
                    double drawY = anim.yOffset * s + scaledY;
                    double wHalf = halfWidth * s3;
                    double hHalf = track.drift / 2.0d * s3;
                    double blurPx = blur * s;
                    double left = drawX - wHalf;
                    double top = drawY - hHalf;
                    double right = drawX + wHalf;
                    // The padding allows for blur spread and for shadow, glow or stroke reaching
                    // past the word box, in proportion to the font size.
                    double pad = blurPx * 2.0d + 0.45d * fp;
                    double bottom = drawY + hHalf;
                    addDirtyRect(left, top, right, bottom, pad);
                    double a = a4.l_2.b(anim.alpha, 0.0d, 1.0d);
                    Canvas canvas = this.canvas;
                    int saveCount;
                    // Partial alpha goes through an offscreen layer so that the box, shadow, glow,
                    // stroke and fill fade together instead of each blending into the others;
                    // near-opaque words skip the layer and only save the canvas state.
                    if (a < 0.995d) {
                        saveCount = canvas.saveLayerAlpha(new RectF((float) (left - pad), (float) (top - pad),
                                (float) (right + pad), (float) (bottom + pad)), MathUtils.round(a * 255));
                    } else {
                        saveCount = canvas.save();
                    }
                    // After translating to the word centre and scaling, the word is drawn with its
                    // box centred on the origin, so one set of coordinates serves every scale.
                    canvas.translate((float) drawX, (float) drawY);
                    float fScale = (float) s3;
                    canvas.scale(fScale, fScale);
                    double blurRadius = blur > 0.5d ? blurPx * 0.6d : 0.0d;
                    String txt = track.name;
                    // The baseline sits one ascent below the word's top edge.
                    double x2 = -wordWidth / 2.0d;
                    double y3 = -track.drift / 2.0d;
                    // Highlighted words use YELLOW instead of the item's or the style's colour.
                    int[] colorRGB2 = track.enabled ? YELLOW : colorRGB;
                    double sp = layout.spacing;
                    double ascent2 = layout.ascent;
                    double baseline = y3 + ascent2;
                    paint.reset();
                    paint.setAntiAlias(true);
                    Typeface typeface = style2.typeface;
                    double shadowAlpha = style2.offset;
                    double typeSize = style2.textSize;
                    double strokeWidth = style2.glow;
                    int[] glowColors = style2.outline;
                    paint.setTypeface(typeface);
                    paint.setTextSize((float) fp);
                    BlurMaskFilter flt = blurRadius > 0.5d ? new BlurMaskFilter(AudioDecoder.computeScale(blurRadius), BlurMaskFilter.Blur.NORMAL) : null;
                    // A style with shadowColors gets a filled rectangle behind the word, padded by
                    // 0.18 of the font size and blurred with the same mask filter as the text.
                    if (boxColors != null) {
                        double boxPad = 0.18d * fp;
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(AudioDecoder.toColor(boxColors, 1.0d));
                        paint.setMaskFilter(flt);
                        double boxTop = y3 - boxPad * 0.4d;
                        double boxRight = measureSpacedWidth(txt, sp) + x2;
                        double descent2 = layout.descent;
                        canvas.drawRect((float) (x2 - boxPad), (float) boxTop, (float) (boxRight + boxPad),
                                (float) (boxPad * 0.8d + (boxTop + ascent2 + descent2 - descent2 * 0.4d)), paint);
                    }
                    int txtClr = AudioDecoder.toColor(colorRGB2, 1.0d);
                    paint.setMaskFilter(flt);
                    // With the style's enabled flag set, the word is drawn only as a stroke in the text
                    // colour, with no fill.
                    if (style2.enabled) {
                        // The stroke width is given for the preset's own text size and scaled by
                        // fp/typeSize, so it keeps its proportion to the glyphs at any size.
                        paint.setStrokeWidth((float) (strokeWidth * 2.0d * (fp / typeSize)));
                        paint.setColor(txtClr);
                        paint.setStrokeJoin(Paint.Join.ROUND);
                        drawSpacedText(this, sp, txt, x2, baseline, true);
                    } else {
                        boolean filled;
                        // Each pass sets filled when it has left a fill on the canvas; the stroke
                        // pass clears it so a fill is drawn afterwards.
                        if (shadowAlpha > 0.0d) {
                            paint.setColor(txtClr);
                            paint.setShadowLayer(AudioDecoder.computeScale(0.2d * fp / 2.0d), (float) (fp * 0.02d), (float) (fp * 0.04d),
                                    Color.argb(MathUtils.round(shadowAlpha * 255), 0, 0, 0));
                            drawSpacedText(this, sp, txt, x2, baseline, false);
                            paint.clearShadowLayer();
                            filled = true;
                        } else {
                            filled = false;
                        }
                        // Glow is two fill passes in the text colour with a wide and then a narrow
                        // coloured shadow layer.
                        if (glowColors != null) {
                            paint.setColor(txtClr);
                            paint.setShadowLayer(AudioDecoder.computeScale(0.26d * fp / 2.0d), 0.0f, 0.0f, AudioDecoder.toColor(glowColors, 0.9d));
                            drawSpacedText(this, sp, txt, x2, baseline, false);
                            paint.setShadowLayer(AudioDecoder.computeScale(0.1d * fp / 2.0d), 0.0f, 0.0f, AudioDecoder.toColor(glowColors, 0.9d));
                            drawSpacedText(this, sp, txt, x2, baseline, false);
                            paint.clearShadowLayer();
                            filled = true;
                        }
                        // The outline stroke is drawn in opaque black.
                        if (strokeWidth > 0.0d) {
                            paint.setStrokeWidth((float) (strokeWidth * 2.0d * (fp / typeSize)));
                            paint.setColor(-16777216);
                            paint.setStrokeJoin(Paint.Join.ROUND);
                            drawSpacedText(this, sp, txt, x2, baseline, true);
                            filled = false;
                        }
                        // the fill goes on top of the stroke
                        if (!filled) {
                            paint.setColor(txtClr);
                            drawSpacedText(this, sp, txt, x2, baseline, false);
                        }
                        paint.setMaskFilter(null);
                    }
                    canvas.restoreToCount(saveCount);
                }
            }
            idx = idx2;
        }
    }

    /**
     * Expands the box by pad, rounds outward to whole pixels and clips it to the bitmap; a box
     * lying entirely outside leaves dirtyRect unchanged.
     */
    public final void addDirtyRect(double left, double top, double right, double bottom, double pad) {
        Rect rect = new Rect((int) Math.floor(left - pad), (int) Math.floor(top - pad), (int) Math.ceil(right + pad), (int) Math.ceil(bottom + pad));
        if (rect.intersect(0, 0, this.width, this.height)) {
            this.dirtyRect.union(rect);
        }
    }

    /**
     * Gives the width drawSpacedText covers: the sum of each code point's width plus spacingPx
     * between neighbours, so "ABC" at 10 pixels per letter with spacing 2 measures 34; the caller
     * must have set the typeface and size on textPaint.
     */
    public final double measureSpacedWidth(String text, double spacingPx) {
        Paint paint = this.textPaint;
        // With no spacing the whole string is measured at once, which can differ slightly from
        // summing single characters because of kerning.
        if (spacingPx == 0.0d) {
            return paint.measureText(text);
        }
        int totalChars = 0;
        int i = 0;
        double textWidth = 0.0d;
        while (i < text.length()) {
            int iCharCount = i + Character.charCount(text.codePointAt(i));
            String strSubstring = text.substring(i, iCharCount);
            textWidth += (double) paint.measureText(strSubstring);
            totalChars++;
            i = iCharCount;
        }
        return spacingPx * Math.max(0, totalChars - 1) + textWidth;
    }

    /**
     * Returns {x, y, alpha} in pixels for a sliding panel p time units into its life of length
     * total, using the overlay's w, h, x, y, in_dur, out_dur, alpha and slide settings with the
     * defaults shown.
     */
    public final double[] computeSlideState(OverlaySpec ov, double p, double total) {
        JsonConfig config = ov.source;
        JSONObject json = config.json;
        // Panel size is kept to at least 4 pixels on each side.
        int width = Math.max(4, MathUtils.round(config.getDouble("w", 0.5d) * this.width));
        int height = Math.max(4, MathUtils.round(config.getDouble("h", 0.06d) * this.height));
        int x = MathUtils.round(config.getDouble("x", 0.25d) * this.width);
        int y = MathUtils.round(config.getDouble("y", 0.8d) * this.height);
        double dur = config.getDouble("in_dur", 0.18d);
        double dOut = config.getDouble("out_dur", 0.0d);
        // With no entry or exit duration the matching progress stays at 1, meaning fully arrived
        // or not yet leaving.
        double prog = dur > 0.0d ? Math.min(1.0d, p / dur) : 1.0d;
        double dOutProg = dOut > 0.0d ? Math.min(1.0d, (total - p) / dOut) : 1.0d;
        // Cubic ease-out: at entry progress 0.5 the panel has covered 1 - 0.5^3 = 0.875 of its
        // motion.
        double eInY = 1.0d - Math.pow(1.0d - prog, 3);
        String motion;
        // A missing "slide" key means "left", while an explicit null means no motion.
        if (json.has("slide")) {
            if (json.isNull("slide")) {
                motion = null;
            } else {
                motion = json.optString("slide");
            }
        } else {
            motion = "left";
        }
        if (motion != null) {
            // The switch matches the string's hashCode and then confirms with equals. For "left"
            // on a 1080-wide bitmap with defaults (x 270, width 540) at ease 0.875, x moves back
            // by round(0.125*810) = 101, to 169.
            switch (motion.hashCode()) {
                case 3317767:
                    if (motion.equals("left")) {
                        x -= MathUtils.round((1.0d - eInY) * (width + x));
                        break;
                    } else {
                        break;
                    }
                case 3739:
                    if (motion.equals("up")) {
                        y += MathUtils.round((1.0d - eInY) * height * 1.2d);
                        break;
                    } else {
                        break;
                    }
                case 108511772:
                    if (motion.equals("right")) {
                        x += MathUtils.round((1.0d - eInY) * (this.width - x));
                        break;
                    } else {
                        break;
                    }
            }
        }
        double a = config.getDouble("alpha", 0.92d);
        // Motions other than "fade" and "none" keep full alpha during entry; "fade", "none" and a
        // null slide fade in with the ease. Unknown names neither move nor fade the panel.
        double alpha = (motion != null && !motion.equals("fade") && !motion.equals("none")) ? 1.0d : eInY;
        return new double[]{x, y, a4.l_2.b(a * alpha * dOutProg, 0.0d, 1.0d)};
    }

    /**
     * Renders a rounded panel with an optional left accent strip and centred multi-line text,
     * caching by every argument; equal arguments return the same Bitmap instance, so drawing into
     * the result also changes the cached copy.
     */
    public final Bitmap renderBadge(int width, int height, int[] bgRGB, String text, int[] textRGB, int fontSize, String align, int[] accentRGB, int accentPx, int radiusPx) {
        String key = a4.k_2.z(a4.i_2.b(new Object[]{width, height, a4.i_2.o(bgRGB), text, a4.i_2.o(textRGB), fontSize, align,
                accentRGB != null ? a4.i_2.o(accentRGB) : null, accentPx, radiusPx}), "|", null, 62);
        LruCache<String, Bitmap> cache = this.panelCache;
        Bitmap cached = cache.get(key);
        if (cached != null) {
            return cached;
        }
        Bitmap badge = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(badge);
        Paint paint = new Paint(1);
        paint.setColor(AudioDecoder.toColor(bgRGB, 1.0d));
        float fRadiusPx = radiusPx;
        float fHeight = height;
        float fWidth = width;
        c.drawRoundRect(0.0f, 0.0f, fWidth, fHeight, fRadiusPx, fRadiusPx, paint);
        // The accent strip uses the panel's corner radius at the left edge; without an accent,
        // accentPx is set to 0 so the text layout ignores it.
        if (accentRGB != null) {
            paint.setColor(AudioDecoder.toColor(accentRGB, 1.0d));
            c.drawRoundRect(0.0f, 0.0f, accentPx, fHeight, fRadiusPx, fRadiusPx, paint);
        } else {
            accentPx = 0;
        }
        if (text.length() > 0) {
            List lines = s4.f_2.o(text, new String[]{"\n"});
            int fontPx = Math.max(8, fontSize);
            paint.setTypeface(CONDENSED_FONT);
            paint.setTextSize(fontPx);
            int innerW = width - accentPx;
            double requestedPx = fontPx;
            // The widest line must fit the width right of the accent minus 0.9 of the font size,
            // leaving room for the side padding.
            double availW = innerW - 0.9d * requestedPx;
            Iterator it = lines.iterator();
            if (!it.hasNext()) {
                throw new NoSuchElementException();
            }
            double widest = paint.measureText((String) it.next());
            while (it.hasNext()) {
                widest = Math.max(widest, paint.measureText((String) it.next()));
            }
            // shrink the font so the widest line fits
            if (widest > availW && widest > 0.0d) {
                // Scales the font down in proportion, never below 8: a 400-wide badge at size 40
                // allows 364, so a 455-pixel line gives floor(40*364/455) = 32.
                fontPx = Math.max(8, (int) Math.floor(requestedPx * availW / widest));
                paint.setTextSize(fontPx);
            }
            ArrayList<Rect> bounds = new ArrayList<>(a4.m_2.p(lines));
            for (Object lineObj : lines) {
                String line = (String) lineObj;
                Rect localRect = new Rect();
                paint.getTextBounds(line, 0, line.length(), localRect);
                bounds.add(localRect);
            }
            ArrayList<Double> heights = new ArrayList<>(a4.m_2.p(bounds));
            for (Rect r : bounds) {
                heights.add(Double.valueOf(-r.top + r.bottom));
            }
            double d = 0.0d;
            for (Double lineHeight : heights) {
                d = lineHeight.doubleValue() + d;
            }
            // The text block (line ink heights plus 0.15 of the font size between lines) is
            // centred vertically in the badge.
            double y = (height - ((lines.size() - 1) * fontPx * 0.15d + d)) / 2;
            paint.setColor(AudioDecoder.toColor(textRGB, 1.0d));
            int index = 0;
            for (Object lineObj : lines) {
                int next = index + 1;
                if (index < 0) {
                    a4.l_2.n();
                    throw null;
                }
                String line2 = (String) lineObj;
                float wu = paint.measureText(line2);
                double x;
                // "left" and "right" keep 0.45 of the font size from the edge; anything else
                // centres the line in the area right of the accent.
                if (align.equals("left")) {
                    x = fontPx * 0.45d + accentPx;
                } else if (align.equals("right")) {
                    x = fWidth - wu - fontPx * 0.45d;
                } else {
                    x = accentPx + (innerW - wu) / 2.0d;
                }
                // Subtracting the line's bounds top puts its ink top at y rather than its
                // baseline.
                c.drawText(line2, (float) x, (float) (y - bounds.get(index).top), paint);
                y = fontPx * 0.15d + heights.get(index).doubleValue() + y;
                index = next;
            }
        }
        cache.put(key, badge);
        return badge;
    }

    /**
     * geo holds the x centre, the bottom and the height as fractions of the bitmap; three vertical
     * bars rise from the bottom with a horizontal bar above them, all at 85% alpha in the given
     * colour.
     */
    public final void drawFrameBars(double[] geo, int[] colorRGB) {
        double heightPx = this.height;
        // For a bar height of 200 pixels, the gap is 24 and the line half-width max(3, 7) = 7, so
        // the bars are 14 pixels wide and centred at bx - 24, bx and bx + 24.
        int h = MathUtils.round(geo[2] * heightPx);
        int bx = MathUtils.round(geo[0] * this.width);
        int bottom = MathUtils.round(geo[1] * heightPx);
        double barHeight = h;
        // The dirty box reaches up to three half-widths above the top so it covers the horizontal
        // bar as well.
        int gap = MathUtils.round(0.12d * barHeight);
        int lineW = Math.max(3, MathUtils.round(barHeight * 0.035d));
        int x1 = bx - gap;
        int i = lineW * 2;
        int top = bottom - h;
        int x2 = bx + gap;
        int i2 = lineW * 3;
        addDirtyRect(x1 - i, top - i2, x2 + i, bottom, 2.0d);
        Paint paint = this.textPaint;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(AudioDecoder.toColor(colorRGB, 0.85d));
        // Each bar spans from lineW left to lineW right of its centre.
        for (int i3 = -1; i3 < 2; i3++) {
            int i4 = (i3 * gap) + bx;
            int i5 = i4 - lineW;
            int i6 = i4 + lineW;
            this.canvas.drawRect(i5, top, i6, bottom, paint);
        }
        // The top bar lies between two and one half-widths above the vertical bars, leaving a gap
        // of one half-width, and spans from the outer edge of the left bar to the outer edge of
        // the right bar.
        this.canvas.drawRect(x1 - lineW, top - i, x2 + lineW, top - lineW, paint);
    }

    /**
     * Renders text into a bitmap at one pixel per font dot in a single colour, with one line per
     * newline, each line centred horizontally; results are cached by colour and text, so equal
     * calls return the same Bitmap.
     */
    public final Bitmap renderPixelLine(int color, String text) {
        String key = color + "|" + text;
        LruCache<String, Bitmap> cache = this.textBitmapCache;
        Bitmap cached = cache.get(key);
        if (cached != null) {
            return cached;
        }
        // Code points are counted per line so each line's width and centring can be worked out
        // before any pixel is set.
        List lines = s4.f_2.o(text, new String[]{"\n"});
        ArrayList<Integer> charCounts = new ArrayList<>(a4.m_2.p(lines));
        for (Object lineObj : lines) {
            String it = (String) lineObj;
            charCounts.add(Integer.valueOf(it.codePointCount(0, it.length())));
        }
        Integer num = (Integer) a4.k_2.C(charCounts);
        // each glyph is 5x7 with one column and two rows of spacing
        int outW = Math.max(1, (num != null ? num.intValue() : 0) * 6 - 1);
        // Each line takes 7 rows plus 2 blank rows, minus the blank rows after the last line; with
        // a count of 2 characters and two lines the bitmap is 11 x 16.
        int outH = lines.size() * 9 - 2;
        Bitmap pixels = Bitmap.createBitmap(outW, Math.max(1, outH), Bitmap.Config.ARGB_8888);
        int lineIndex = 0;
        for (Object lineObj : lines) {
            int next = lineIndex + 1;
            if (lineIndex < 0) {
                a4.l_2.n();
                throw null;
            }
            String line = (String) lineObj;
            // Shorter lines are centred: a one-character line in an 11-wide bitmap starts at (11 -
            // 5)/2 = 3.
            int x0 = (outW - (charCounts.get(lineIndex).intValue() * 6 - 1)) / 2;
            int pos = 0;
            int col = 0;
            while (pos < line.length()) {
                int cp = line.codePointAt(pos);
                pos += Character.charCount(cp);
                String n = new String(Character.toChars(cp)).toUpperCase(Locale.ROOT);
                List glyphLines = (List) GLYPHS.get(n);
                // Characters are upper-cased before lookup, so lower case uses the capital glyphs;
                // any character without a glyph is drawn with the "?" glyph.
                if (glyphLines == null) {
                    glyphLines = (List) GLYPHS.get("?");
                }
                for (int r = 0; r < 7; r++) {
                    for (int c = 0; c < 5; c++) {
                        if (((String) glyphLines.get(r)).charAt(c) == '#') {
                            int px = col * 6 + x0 + c;
                            int py = lineIndex * 9 + r;
                            // Only lit dots are written, so the rest of the bitmap keeps the
                            // transparent pixels it was created with, and the bounds check keeps
                            // every write inside the bitmap.
                            if (px >= 0 && px < outW && py >= 0 && py < outH) {
                                pixels.setPixel(px, py, color);
                            }
                        }
                    }
                }
                col++;
            }
            lineIndex = next;
        }
        cache.put(key, pixels);
        return pixels;
    }
}
