/*
 * Draws a list of timed overlay specs onto a shared text-layer canvas for one moment in time.
 * OverlayPainter is a no-argument Kotlin function object. Its invoke walks items in order, fetches
 * the text layer from source for each spec, computes the spec's elapsed fraction and switches on
 * its kind string. The kinds draw a text line, a segmented bar, a sliding panel, frame bars, speed
 * lines, a ball track, a progress bar or a waveform strip. Each kind reads its own keys from the
 * spec's JSON config with built-in defaults and sizes its shapes from the layer's width, height
 * and scale. The layer's single Paint is shared by all kinds, so each kind that draws with it
 * resets it first, and unknown kinds draw nothing.
 */
package app.audio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.anim.Curve;
import app.anim.Easing;
import app.core.IntRanges;
import app.core.MathUtils;
import app.cache.JsonConfig;
import app.cache.OverlaySpec;
import app.wishlist.SeededRandom;

/**
 * Holds the inputs for drawing one frame: the specs, the renderer that owns the text layer, the
 * frame time in the same units as each spec's start and duration, and the seed used by the speed
 * lines.
 */
public final class OverlayPainter implements kotlin.jvm.functions.Function0 {
    public final ArrayList items;
    public final EffectRenderer source;
    public final double time;
    public final int seed;

    public OverlayPainter(ArrayList items, EffectRenderer source, double time, int seed) {
        this.items = items;
        this.source = source;
        this.time = time;
        this.seed = seed;
    }

    @Override
    public final Object invoke() {
        Iterator it = items.iterator();
        while (it.hasNext()) {
            OverlaySpec spec = (OverlaySpec) it.next();
            // Fetched again for every spec rather than once before the loop. The w, h and scale
            // read below convert the config's fractional coordinates into pixels.
            TitleRenderer tl = source.getTextLayer();
            Rect area = tl.dirtyRect;
            int w = tl.width, h = tl.height;
            JsonConfig o = spec.source;
            double scale = tl.scale;
            Paint paint = tl.textPaint;
            Canvas canvas = tl.canvas;
            // Elapsed fraction of the overlay's lifetime
            double p = (time - spec.start) / Math.max(spec.duration, 1.0e-6);
            // p is not clamped. It is negative before start and above 1 past the end, and each
            // kind clamps it where it needs to. Flooring the divisor at 1e-6 keeps a zero duration from
            // dividing by zero. A break inside an arrow case only leaves the switch, so the loop
            // moves on to the next spec.
            switch (spec.kind) {
                case "pixtext" -> {
                    // readTextState supplies the animated parts of the text. offsetX is added to
                    // the configured x, sizeScale multiplies the pixel size, and a null result
                    // skips the spec.
                    TextMetrics it2 = tl.readTextState(spec, time);
                    if (it2 == null) break;
                    String text = o.getString("text");
                    if (text == null) break;
                    double x = o.getDouble("x", 0.5) + it2.offsetX
                            , y = o.getDouble("y", 0.5)
                            , px = o.getDouble("px", 10.0) * scale * it2.sizeScale;
                    int[] c = o.getIntTriple("color");
                    if (c == null) c = TitleRenderer.WHITE;
                    int[] sh = o.getIntTriple("shadow");
                    if (sh == null) sh = TitleRenderer.BLACK;
                    // A negative revealCount is passed on as null, and a count of zero or more is
                    // passed as that count.
                    Integer ri = it2.revealCount >= 0 ? Integer.valueOf(it2.revealCount) : null;
                    tl.drawPixelText(tl, text, x, y, px, c, sh, ri, o.getDouble("glow", 0.0), o.getDouble("alpha", 1.0), o.getString("anchor") != null ? o.getString("anchor") : "center");
                }
                case "pixbar" -> {
                    double mx = o.getDouble("x", 0.5)
                            , my = o.getDouble("y", 0.1)
                            , pct = tl.evaluateCurve(spec, p);
                    int[] wh = TitleRenderer.WHITE;
                    // Sizes are fractions of the layer. With w = 1080 and the default w 0.5 and x
                    // 0.5, bw = 540 and bx = 540 - 270 = 270, so the bar is centred on (x, y). The
                    // border is at least 2 px, and segs truncates the configured count toward
                    // zero.
                    int bw = MathUtils.roundToInt(o.getDouble("w", 0.5) * w)
                            , bh = MathUtils.roundToInt(o.getDouble("h", 0.025) * h)
                            , bx = MathUtils.roundToInt(mx * w - bw / 2.0)
                            , by = MathUtils.roundToInt(my * h - bh / 2.0)
                            , border = Math.max(2, MathUtils.roundToInt(6.0 * scale))
                            , segs = (int) o.getDouble("segments", 10.0);
                    double frac = IntRanges.coerceIn(pct, 0.0, 1.0), al = o.getDouble("alpha", 1.0);
                    int[] col = o.getIntTriple("color");
                    if (col == null) {
                        // Without a configured colour, the fill takes one of three fixed colours
                        // by level: one above half, one above a quarter, and one for anything
                        // lower.
                        col = frac > 0.5 ? new int[]{60, 230, 90} : (frac > 0.25 ? new int[]{250, 210, 40} : new int[]{240, 50, 50});
                    }
                    tl.addDirtyRect(bx, by, bx + bw, by + bh, 2.0 * border);
                    // The shared paint may still carry the previous kind's style, so it is reset
                    // before the background fill and the border stroke are drawn over the same
                    // rectangle.
                    paint.reset();
                    paint.setAntiAlias(false);
                    paint.setStyle(Paint.Style.FILL);
                    int[] bg = o.getIntTriple("bg");
                    if (bg == null) bg = new int[]{25, 25, 30};
                    paint.setColor(AudioDecoder.toColor(bg, al));
                    canvas.drawRect(bx, by, bx + bw, by + bh, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(border);
                    int[] bd = o.getIntTriple("border");
                    if (bd == null) bd = wh;
                    paint.setColor(AudioDecoder.toColor(bd, al));
                    canvas.drawRect(bx, by, bx + bw, by + bh, paint);
                    // The fill area is inset by two border widths on each side, so the stroke,
                    // which straddles the outer edge, leaves a gap before the fill.
                    int ix = bx + 2 * border
                            , iy = by + 2 * border
                            , iw = bw - 4 * border
                            , ih = bh - 4 * border;
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(AudioDecoder.toColor(col, al));
                    if (segs > 0) {
                        // The inner width is split into segs equal cells separated by gaps of 1 +
                        // border/2 px (integer division). The code draws filled = frac × segs
                        // cells, the last one partially: frac 0.35 with 10 segments draws cells 0
                        // to 2 fully and cell 3 at half width, and the loop stops at cell 4.
                        int gap = Math.max(1, 1 + (border / 2));
                        double segW = (iw - gap * (segs - 1)) / (double) segs;
                        double filled = frac * segs;
                        for (int i3 = 0; i3 < segs; i3++) {
                            double full = i3;
                            if (!(filled > full)) break;
                            double pw = segW * Math.min(1.0, filled - full);
                            int rx = MathUtils.roundToInt((segW + gap) * full + ix);
                            canvas.drawRect(rx, iy, MathUtils.roundToInt(pw) + rx, iy + ih, paint);
                        }
                    } else if (frac > 0.0) {
                        canvas.drawRect(ix, iy, MathUtils.roundToInt(iw * frac) + ix, iy + ih, paint);
                    }
                    String lbl = o.getString("label");
                    // The label sits left of the bar, right-anchored three border widths before
                    // bx, at the bar's centre height. Its x is divided by w because drawPixelText
                    // takes the same fractional coordinates as the pixtext case.
                    if (lbl != null)
                        tl.drawPixelText(tl, lbl, (bx - border * 3.0) / w, my, o.getDouble("label_px", 6.0) * scale, o.getIntTriple("label_color") != null ? o.getIntTriple("label_color") : wh, TitleRenderer.BLACK, null, 0.0, al, "right");
                }
                case "panel" -> {
                    // vis is the elapsed time since the spec's start, recovered from p by undoing
                    // the division; it is exact unless duration is below the 1e-6 floor.
                    double vis = p * spec.duration;
                    int pw = Math.max(4, MathUtils.roundToInt(o.getDouble("w", 0.5) * w))
                            , ph = Math.max(4, MathUtils.roundToInt(o.getDouble("h", 0.06) * h));
                    String align = o.getString("align");
                    if (align == null) align = "center";
                    int[] ac = o.getIntTriple("accent"), fill = o.getIntTriple("fill");
                    // The amber accent is supplied only when the config has no accent key at all
                    // and the text is left-aligned. A key that is present but does not read as a
                    // colour triple leaves the panel with no accent.
                    if (ac == null && !o.json.has("accent") && align.equals("left"))
                        ac = TitleRenderer.AMBER;
                    if (fill == null) fill = TitleRenderer.NAVY;
                    String t = o.getString("text");
                    if (t == null) t = "";
                    int[] col = o.getIntTriple("color");
                    if (col == null) col = TitleRenderer.WHITE;
                    // The badge bitmap is rebuilt on every call. Its text size is size × ph, so
                    // with h = 1920 the default ph is round(115.2) = 115 and the text is
                    // round(71.3) = 71 px.
                    Bitmap bmp = tl.renderBadge(pw, ph, fill, t, col, MathUtils.roundToInt(o.getDouble("size", 0.62) * ph), align, ac
                            , MathUtils.roundToInt(o.getDouble("accent_w", 0.03) * w)
                            , MathUtils.roundToInt(o.getDouble("radius", 0.0) * h));
                    // computeSlideState gets a copy of the spec shifted to start at 0, plus the
                    // elapsed time. Its first two entries are used as the draw position and its
                    // third as opacity. At 0.004 or below the panel is skipped, since 255 × 0.004
                    // already rounds to an alpha of just 1.
                    double[] state = tl.computeSlideState(new OverlaySpec("panel", 0.0, spec.duration, o), vis, spec.duration);
                    if (state[2] <= 0.004) break;
                    tl.addDirtyRect(state[0], state[1], state[0] + pw, state[1] + ph, 2.0);
                    // A separate Paint carries the opacity and the bitmap filtering, leaving the
                    // shared text paint as it was.
                    Paint p2 = new Paint();
                    p2.setAlpha(MathUtils.roundToInt(255.0 * state[2]));
                    p2.setFilterBitmap(true);
                    canvas.drawBitmap(bmp, (float) state[0], (float) state[1], p2);
                }
                case "stumps" -> {
                    double[] at = o.getDoubleArray("at");
                    if (at == null) at = new double[]{0.5, 0.82, 0.13};
                    int[] col = o.getIntTriple("color");
                    if (col == null) col = new int[]{250, 250, 250};
                    tl.drawFrameBars(at, col);
                }
                case "speedlines" -> {
                    // Strength fades linearly with the elapsed fraction: strength 0.5 at p = 0.2
                    // gives 0.4 and an alpha of 102. At or below 0.02 nothing is drawn, which
                    // covers the tail of the lifetime and any p past 1.
                    double str = o.getDouble("strength", 0.5) * (1.0 - p)
                            , focx = o.getDouble("cx", 0.5) * w
                            , focy = o.getDouble("cy", 0.45) * h;
                    if (str <= 0.02) break;
                    // The generator is built from seed on each call instead of being kept in a
                    // field.
                    SeededRandom rng2 = new SeededRandom(seed);
                    // big is the layer diagonal, so the outer edge of each wedge lies that far
                    // from the focus, on or beyond the frame edge for any focus inside the frame.
                    double big = Math.hypot(w, h);
                    // The wedges can reach every part of the frame, so the area rectangle is set
                    // to the full layer instead of a padded box.
                    area.set(0, 0, w, h);
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xFFFFFFFF);
                    paint.setAlpha(MathUtils.roundToInt(255.0 * IntRanges.coerceIn(str, 0.0, 1.0)));
                    // Thin wedges radiating from the focus point out past the frame edge
                    Path pth = new Path();
                    // Each of the 90 wedges starts 0.28 to 0.45 diagonals from the focus in a
                    // random direction and widens to a base one diagonal out, spanning ±0.004 to
                    // ±0.012 radians. All wedges go into one path that is drawn with a single
                    // call.
                    for (int i3 = 0; i3 < 90; i3++) {
                        double ang = rng2.nextDouble() * Math.PI * 2
                                , r = big * (0.28 + rng2.nextDouble() * 0.17)
                                , w2 = 0.004 + rng2.nextDouble() * 0.008;
                        pth.moveTo((float) (focx + Math.cos(ang) * r), (float) (focy + Math.sin(ang) * r));
                        pth.lineTo((float) (focx + Math.cos(ang - w2) * big), (float) (focy + Math.sin(ang - w2) * big));
                        pth.lineTo((float) (focx + Math.cos(ang + w2) * big), (float) (focy + Math.sin(ang + w2) * big));
                        pth.close();
                    }
                    canvas.drawPath(pth, paint);
                }
                case "track" -> {
                    // pr is the fraction mapped through the optional kf curve; without kf the raw
                    // p is used.
                    double pr = p;
                    Curve kf = o.getCurve("kf");
                    if (kf != null) pr = kf.evaluate(pr, Easing.DEFAULT);
                    List pts = null;
                    JSONObject j = o.json;
                    // A pts array of [x, y] pairs in frame fractions replaces the default curve. A
                    // non-array entry, an empty array or a single point falls back to
                    // GLITCH_CURVE.
                    JSONArray arr = j.optJSONArray("pts");
                    if (arr != null) {
                        ArrayList pl = new ArrayList();
                        int n = arr.length();
                        for (int i3 = 0; i3 < n; i3++) {
                            JSONArray pa = arr.optJSONArray(i3);
                            if (pa == null) {
                                pl = null;
                                break;
                            }
                            pl.add(new double[]{pa.optDouble(0), pa.optDouble(1)});
                        }
                        pts = pl;
                    }
                    if (pts != null) {
                        if (pts.size() <= 1) pts = null;
                    }
                    if (pts == null) pts = TitleRenderer.GLITCH_CURVE;
                    List sc = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(pts, 10));
                    for (double[] pt : (List<double[]>) pts) {
                        sc.add(new double[]{pt[0] * w, pt[1] * h});
                    }
                    // Cumulative arc length along the polyline
                    double[] cum = new double[sc.size()];
                    // cum[0] stays 0. For example, points (0,0), (3,4), (3,10) give cum = [0, 5,
                    // 11] and a total of 11.
                    for (int i3 = 1, n2 = sc.size(); i3 < n2; i3++) {
                        cum[i3] = cum[i3 - 1] + Math.hypot((((double[]) sc.get(i3))[0] - (((double[]) sc.get(i3 - 1))[0]))
                                , (((double[]) sc.get(i3))[1] - (((double[]) sc.get(i3 - 1))[1])));
                    }
                    double total = kotlin.collections.ArraysKt.last(cum);
                    // Resample into 200 points evenly spaced by arc length
                    ArrayList dense = new ArrayList(200);
                    for (int i3 = 0; i3 < 200; i3++) {
                        double target = total * i3 / 199.0;
                        int n2;
                        // The scan finds the first point whose cumulative length reaches the
                        // target, capped at the last point, and the code interpolates within that
                        // segment. With cum = [0, 5, 11], sample 100 targets 11 × 100 / 199 ≈
                        // 5.53, lands in segment 1–2 and sits t ≈ 0.088 along it. The 1e-6 floor
                        // covers repeated points of zero length.
                        for (n2 = 1; n2 < sc.size() - 1 && cum[n2] < target; n2++) ;
                        double prv = cum[n2 - 1]
                                , t = (target - prv) / Math.max(1.0e-6, cum[n2] - prv);
                        dense.add(new double[]{(((double[]) sc.get(n2 - 1))[0]) + (((double[]) sc.get(n2))[0] - (((double[]) sc.get(n2 - 1))[0])) * t,
                                (((double[]) sc.get(n2 - 1))[1]) + (((double[]) sc.get(n2))[1] - (((double[]) sc.get(n2 - 1))[1])) * t});
                    }
                    // idx is the sample the ball has reached. pr = 0.5 gives floor(99.5) = 99, so
                    // the trail draws samples 0 to 99.
                    int idx = (int) Math.floor(IntRanges.coerceIn(pr, 0.0, 1.0) * (dense.size() - 1))
                            , count = idx + 1;
                    double[] stumps = o.getDoubleArray("stumps");
                    if (stumps == null) stumps = new double[]{0.42, 0.9, 0.13};
                    int[] stColor = o.getIntTriple("stumps_color");
                    if (stColor == null) stColor = new int[]{250, 250, 250};
                    // The frame bars are drawn first, so the trail and the ball paint over them.
                    tl.drawFrameBars(stumps, stColor);
                    int[] col = o.getIntTriple("color");
                    if (col == null) col = new int[]{230, 40, 60};
                    area.set(0, 0, w, h);
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    // The trail needs at least two samples. It is stroked twice along the same
                    // path: first a wide translucent band, then a thin white core.
                    if (count > 1) {
                        Path path = new Path();
                        for (int i3 = 0; i3 < count; i3++) {
                            if (i3 == 0) {
                                path.moveTo(((float) ((double[]) dense.get(i3))[0]), (float) ((double[]) dense.get(i3))[1]);
                            } else {
                                path.lineTo(((float) ((double[]) dense.get(i3))[0]), (float) ((double[]) dense.get(i3))[1]);
                            }
                        }
                        paint.setStyle(Paint.Style.STROKE);
                        int[] wh = TitleRenderer.WHITE;
                        paint.setColor(AudioDecoder.toColor(col, 0.55));
                        paint.setStrokeWidth((float) Math.max(4.0, o.getDouble("width", 34.0) * scale));
                        canvas.drawPath(path, paint);
                        paint.setColor(0xFFFFFFFF);
                        paint.setStrokeWidth((float) Math.max(1.0, 2.0 * scale));
                        canvas.drawPath(path, paint);
                    }
                    // The ball is a filled circle with a dark outline at the current sample, and
                    // its radius is at least 6 px.
                    double bx = ((double[]) dense.get(idx))[0], by = ((double[]) dense.get(idx))[1], br = Math.max(6.0, o.getDouble("ball", 22.0) * scale);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.rgb(250, 250, 250));
                    canvas.drawCircle(((float) bx), (float) by, (float) br, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.rgb(40, 40, 40));
                    paint.setStrokeWidth((float) Math.max(1.0, 2.0 * scale));
                    canvas.drawCircle(((float) bx), (float) by, (float) br, paint);
                    // impact is null when the key holds JSON null. A missing or non-numeric value
                    // comes back from optDouble as NaN and is also treated as absent.
                    Double impact = j.has("impact") && j.isNull("impact") ? null : j.optDouble("impact");
                    if (impact == null || Double.isNaN(impact)) impact = null;
                    // Once pr reaches impact, a yellow ring of 1.9 ball radii marks the sample at
                    // that fraction, clamped into the sample range.
                    if (impact != null && pr >= impact) {
                        int hi = IntRanges.coerceIn((int) Math.floor(impact * (dense.size() - 1)), 0, dense.size() - 1);
                        double[] hp = (double[]) dense.get(hi);
                        paint.setColor(Color.rgb(255, 220, 60));
                        paint.setStrokeWidth((float) Math.max(2.0, 4.0 * scale));
                        canvas.drawCircle((float) hp[0], (float) hp[1], (float) (br * 1.9), paint);
                    }
                }
                case "progress" -> {
                    Curve kf = o.getCurve("kf");
                    // Without kf, the fill follows EASE_BOUNCE over the raw p.
                    if (kf == null) kf = TitleRenderer.EASE_BOUNCE;
                    double prog = kf.evaluate(p, Easing.DEFAULT)
                            , yy = o.getDouble("y", 0.62)
                            , lw = o.getDouble("width", 0.66)
                            , thPct = o.getDouble("height", 0.022);
                    int[] oth = o.getIntTriple("color");
                    oth = oth != null ? oth : new int[]{0, 235, 255};
                    // The bar is centred horizontally: with w = 1080 and width 0.66, x0 =
                    // round(183.6) = 184 and x1 = round(896.4) = 896. The outline width ln scales
                    // with the width, is 3 px at 1080 wide and is floored at 2. The bar height is
                    // at least 8 px.
                    int x0 = MathUtils.roundToInt((0.5 - lw / 2.0) * w)
                            , x1 = MathUtils.roundToInt((0.5 + lw / 2.0) * w)
                            , bh = MathUtils.roundToInt(yy * h)
                            , bar = Math.max(8, MathUtils.roundToInt(thPct * h))
                            , ln = Math.max(2, MathUtils.roundToInt(3.0 * w / 1080.0));
                    tl.addDirtyRect(x0, (bh - bar / 2.0), x1, (bh + bar / 2.0), 2.0 * bar + 8.0);
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(ln);
                    paint.setColor(Color.rgb(235, 245, 255));
                    canvas.drawRect(x0, (float) (bh - bar / 2.0), x1, (float) (bh + bar / 2.0), paint);
                    // filler is the right edge of the filled part
                    int inW = x0 + 2 * ln
                            , filler = MathUtils.roundToInt((((x1 - x0) - (4 * ln)) * IntRanges.coerceIn(prog, 0.0, 1.0))) + inW;
                    if (filler > inW) {
                        paint.setStyle(Paint.Style.FILL);
                        int[] fc = TitleRenderer.WHITE;
                        paint.setColor(AudioDecoder.toColor(oth, 1.0));
                        // The fill is drawn twice: first with a shadow layer in the bar colour for
                        // the glow, then without it so a sharp fill sits on top. Clearing the
                        // shadow also keeps it off the shared paint for later specs.
                        paint.setShadowLayer(AudioDecoder.computeScale(Math.max(3.0, bar * 0.6)), 0, 0, AudioDecoder.toColor(oth, 0.9));
                        canvas.drawRect(inW, (float) (bh - bar / 2.0 + 2 * ln), filler, (float) (bh - bar / 2.0 + bar - 2 * ln), paint);
                        paint.clearShadowLayer();
                        canvas.drawRect(inW, (float) (bh - bar / 2.0 + 2 * ln), filler, (float) (bh - bar / 2.0 + bar - 2 * ln), paint);
                    }
                }
                case "ultraedge" -> {
                    Curve kf = o.getCurve("kf");
                    // Here the curve result overwrites p itself. p is recomputed at the top of
                    // each loop pass, so only this spec sees the change.
                    if (kf != null) p = kf.evaluate(p, Easing.DEFAULT);
                    double nw = o.getDouble("y", 0.8), nh = o.getDouble("h", 0.085);
                    // The strip spans 6% to 94% of the width and is centred at y with height h.
                    // mH, 3.2% of the height, is the label band above the strip, and the area
                    // passed to addDirtyRect includes that band.
                    int x0 = MathUtils.roundToInt(w * 0.06), x1 = MathUtils.roundToInt(w * 0.94);
                    int y0 = MathUtils.roundToInt((nw - nh / 2.0) * h), y1 = MathUtils.roundToInt((nw + nh / 2.0) * h);
                    int mH = MathUtils.roundToInt(h * 0.032);
                    tl.addDirtyRect(x0, y0 - mH, x1, y1, 6.0);
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.argb(MathUtils.roundToInt(0.78 * 255.0), 8, 12, 28));
                    canvas.drawRect(x0, y0, x1, y1, paint);
                    int midY = (y0 + y1) / 2;
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.rgb(60, 80, 120));
                    paint.setStrokeWidth((float) Math.max(1.0, 2.0 * scale));
                    canvas.drawLine(x0, midY, x1, midY, paint);
                    int sd = (int) o.getDouble("seed", 5.0);
                    double sp = o.getDouble("spike", 0.62);
                    // Waveforms are cached per seed and spike position
                    String key = sd + ":" + sp;
                    // The cache is stored in the text layer's extras, so each seed and spike pair
                    // is generated only by the first call that needs it. With the defaults the key
                    // is 5:0.62.
                    double[] spikes = (double[]) tl.extras.get(key);
                    if (spikes == null) {
                        SeededRandom r = new SeededRandom(sd);
                        double[] sdata = new double[240];
                        for (int i = 0; i < 240; i++) {
                            // Each of the 240 samples holds a Gaussian spike centred at sample sp
                            // × 240, about 2.9 samples wide, plus a small sine ripple and noise.
                            // The spike's sign alternates with sin(2.1 i). At the spike centre,
                            // before the ripple and noise, the value is 0.95 or −0.75.
                            double bb = i, noise = r.nextNoise() * 0.08, zz = Math.sin(bb * 0.9) * 0.03 + noise
                                    , pk = Math.exp(-Math.pow((bb / 240.0 - sp) / 0.012, 2.0));
                            sdata[i] = (0.1 + (0.85 * Math.signum(Math.sin(bb * 2.1)))) * pk + zz;
                        }
                        tl.extras.put(key, sdata);
                        spikes = sdata;
                    }
                    int len = spikes.length
                            , mark = (int) Math.floor(len * IntRanges.coerceIn(p, 0.0, 1.0));
                    if (mark > 1) {
                        paint.setColor(Color.rgb(90, 255, 140));
                        paint.setStrokeWidth((float) Math.max(2.0, 3.0 * scale));
                        paint.setStrokeJoin(Paint.Join.ROUND);
                        Path path = new Path();
                        for (int i = 0; i < mark; i++) {
                            double s2 = spikes[i]
                                    , xx = x0 + (double) (x1 - x0) * i / len
                                    , yy = midY - s2 * (y1 - y0) * 0.48;
                            if (i == 0) path.moveTo(((float) xx), (float) yy);
                            else path.lineTo(((float) xx), (float) yy);
                        }
                        canvas.drawPath(path, paint);
                    }
                    // The playhead uses the clamped fraction, so it rests at the strip's ends
                    // before and after the lifetime.
                    double hx = x0 + (x1 - x0) * IntRanges.coerceIn(p, 0.0, 1.0);
                    paint.setColor(Color.rgb(255, 220, 60));
                    paint.setStrokeWidth(((float) Math.max(2.0, 3.0 * scale)));
                    canvas.drawLine(((float) hx), y0, ((float) hx), y1, paint);
                    String lbl = o.getString("label");
                    // A missing label falls back to ULTRAEDGE, and an empty one hides the badge.
                    // The badge is 30% of the width wide and is drawn in the band above the
                    // strip's left end.
                    if (lbl == null) lbl = "ULTRAEDGE";
                    if (lbl.length() > 0) {
                        int lw = MathUtils.roundToInt(w * 0.3), lh = mH;
                        Bitmap lb = tl.renderBadge(lw, lh, new int[]{255, 220, 60}, lbl, new int[]{10, 10, 20}, MathUtils.roundToInt(lh * 0.8), "center", null, 0, 0);
                        canvas.drawBitmap(lb, x0, y0 - mH, null);
                    }
                }
                default -> {
                }
            }
        }
        // invoke always returns Unit.
        return kotlin.Unit.INSTANCE;
    }
}
