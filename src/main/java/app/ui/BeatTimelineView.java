/*
 * Draws an animated reel preview on a Canvas from the beats, template items, thumbnails and
 * durations held in a ReelPreviewController. The constructor spreads the clip count over three
 * rows and derives each row's first item index and a per-item stagger. On each onDraw, elapsedMs
 * selects overlapping phases: the beat lane and waveform, the thumbnail drop before 1.5 s, the
 * split and flight of slices from 1.5 to 3.3 s, the settled clip bars and cut markers from 2.74 s,
 * and the playhead from 3.3 to 5 s. After 5 s the bars and markers dim, and from 6.75 s the lane
 * and bars fade out. Geometry is kept as percentages of the view's size, and one set of Paint,
 * Rect and Path objects is reused for every draw.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

import app.cache.EffectTemplate;
import app.cache.TimelineItem;

/**
 * Animated home scene: three clip thumbnails drop in, split into per-clip
 * slices that land on a beat-marked timeline, then a playhead sweeps across.
 * Everything is computed from {@link #elapsedMs} in onDraw; a negative clock
 * draws the static, settled frame with a summary caption.
 */
public final class BeatTimelineView extends View {

    public final ReelPreviewController state;

    public BeatTimelineView(ReelPreviewController state, android.content.Context ctx) {
        super(ctx);
        this.state = state;
        int count = state.clipCount;
        // clips are spread over the three rows, the first rows taking the remainder
        int[] perRow = new int[3];
        for (int i = 0; i < 3; i++) {
            // With 7 clips, each row gets 7/3 = 2, and the remainder of 1 gives row 0 one more, so
            // the rows hold 3, 2 and 2.
            perRow[i] = count / 3 + (i < count % 3 ? 1 : 0);
        }
        this.counts = perRow;
        // Holds the template item index at which each row begins. For counts {3,2,2} this is
        // {0,3,5}, and onDraw uses it to map an item index to its row and its slot within that
        // row.
        this.startIndices = new int[]{0, counts[0], counts[0] + counts[1]};
        // Sets the stagger in ms between successive items: 280 spread over the gaps, capped at 32.
        // With 7 clips, 280/6 ≈ 46.7 is capped to 32; with 12 clips, 280/11 ≈ 25.5. Math.max keeps
        // the divisor at least 1 for zero or one clip.
        this.itemSpacing = Math.min(32.0, 280.0 / Math.max(1, state.clipCount - 1));
    }

    // ===== scene geometry (percent of the view's width / height) =====
    public final double[] rowTops = new double[]{9.5, 37.5, 65.5};
    /**
     * onDraw passes rowTops through percentWidth, so they are horizontal left edges. Each
     * thumbnail is 25 percent of the width, so the three span 9.5 to 90.5.
     */
    public final double thumbWidth = 25.0;
    public final double topY = 7.0;
    /**
     * About 53.3 percent of the height. Starting at topY 7, a thumbnail ends near 60.3, above the
     * timeline at 68.
     */
    public final double thumbHeight = 160.0 / 3.0;
    public final double leftMargin = 4.0;
    public final double timelineWidth = 92.0;
    /**
     * Top of the timeline bar as a percent of the height. With barHeight 12 the bar ends at 80,
     * and the beat ticks and cut markers sit just outside it.
     */
    public final double baselineY = 68.0;
    public final double barHeight = 12.0;

    /**
     * Duration badges, indexed by row, drawn only during the drop phase.
     */
    public final String[] labels = new String[]{"0:48", "1:12", "0:35"};
    /**
     * Starting tilt in degrees for each thumbnail. The tilt is applied in proportion to the drop
     * easing, then eased back to zero while the row straightens.
     */
    public final float[] rotations = new float[]{-7f, 4.5f, -3f};

    /**
     * Number of template items per row; onDraw floors it at 1 before dividing.
     */
    public final int[] counts;
    public final int[] startIndices;
    public final double itemSpacing;

    /** Scene clock in ms; a negative value draws the static frame. */
    public double elapsedMs;

    /**
     * Shared by every draw step, so each step sets its own color and alpha first.
     * drawClippedBitmap resets the alpha to 255 when it finishes.
     */
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public final Rect srcRect = new Rect();
    public final Path path = new Path();

    {
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTypeface(AppColors.mediumFallbackFont);
    }

    /**
     * Gives how far t is through the window that opens at start and lasts duration. For example, t
     * = 1700, start = 1500 and duration = 380 give a ratio of about 0.53, which is passed with the
     * bounds 0 and 1 to a4.l_2.b.
     */
    public static double clampedProgress(double t, double start, double duration) {
        return a4.l_2.b((t - start) / duration, 0.0, 1.0);
    }

    /**
     * Converts a percentage of the current view width to pixels; 25 on a 400 px wide view gives
     * 100 px.
     */
    public final float percentWidth(double pct) {
        return (float) (pct / 100 * getWidth());
    }

    public final float percentHeight(double pct) {
        return (float) (pct / 100 * getHeight());
    }

    /**
     * Fills a rounded rectangle with a center-cropped part of the bitmap. cropStart and cropScale
     * pick a horizontal band as fractions of the bitmap width (slot i of n uses i/n and 1/n), and
     * the larger of the two scale ratios makes the band cover dst. Example: a 300x200 bitmap with
     * scale 1/3 has a 100 px wide band; a 50x100 dst gives a scale of 0.5 and a source of 100x200
     * starting at x = 300*cropStart. A null bitmap draws a flat placeholder fill instead.
     */
    public final void drawClippedBitmap(Canvas c, Bitmap bmp, RectF dst, float radius,
            float cropStart, float cropScale, int alpha) {
        path.reset();
        path.addRoundRect(dst, radius, radius, Path.Direction.CW);
        // The save and restore around the clip keep the rounded clip from affecting anything drawn
        // later.
        c.save();
        c.clipPath(path);
        if (bmp == null) {
            fillPaint.setColor(0xFF2A2F39);
            fillPaint.setAlpha(alpha);
            c.drawRect(dst, fillPaint);
        } else {
            float bmpWidth = (float) bmp.getWidth();
            float bmpHeight = (float) bmp.getHeight();
            float effective = bmpWidth * cropScale;
            float scaleToFill = Math.max(dst.width() / effective, dst.height() / bmpHeight);
            float srcW = dst.width() / scaleToFill;
            float srcH = dst.height() / scaleToFill;
            float startX = effective - srcW;
            // Centers the source window in the band (half of the leftover band width), then shifts
            // it to the band's start within the bitmap.
            float sx = (startX / 2) + (bmpWidth * cropStart);
            float sy = (bmpHeight - srcH) / 2;
            srcRect.set((int) sx, (int) sy, (int) (sx + srcW), (int) (sy + srcH));
            fillPaint.setAlpha(alpha);
            c.drawBitmap(bmp, srcRect, dst, fillPaint);
        }
        c.restore();
        // fillPaint is shared, so its alpha is reset here for the next user.
        fillPaint.setAlpha(255);
    }

    @Override
    public final void onDraw(Canvas c) {
        ArrayList<Double> beatTimes = state.beatTimes;
        EffectTemplate template = state.template;
        Bitmap[] thumbnails = state.thumbnails;
        double maxDuration = state.maxDuration;
        double t_ms = elapsedMs;
        // a negative clock draws the static, fully settled frame
        boolean reduced = t_ms < 0;
        // Clock relative to 1.5 s, where the split phase begins; most phase-two and phase-three
        // timings are measured from it.
        double textMs = t_ms - 1500;
        // the whole scene fades out over 250 ms from 6.75 s on
        double bitmapFade = !reduced && t_ms >= 6750 ? 1 - clampedProgress(t_ms, 6750, 250) : 1;
        // Lane visibility is 0 before 1.5 s and ramps to 1 over 380 ms (it stays clamped at 1
        // until 3.3 s). It is 1 from 3.3 s to 5 s and in the static frame, and drops to a dim 0.18
        // from 5 s on.
        double timelineProgress;
        if (!reduced && t_ms >= 5000) {
            timelineProgress = 0.18;
        } else if (!reduced && t_ms < 3300) {
            timelineProgress = t_ms >= 1500 ? clampedProgress(textMs, 0, 380) : 0;
        } else {
            timelineProgress = 1;
        }
        double timelineWidth = this.timelineWidth;
        double leftMargin = this.leftMargin;
        double barHeight = this.barHeight;
        double baselineY = this.baselineY;
        RectF rect = this.rect;
        Paint fillPaint = this.fillPaint;

        if (timelineProgress > 0) {
            // The lane's overall opacity on a 0 to 255 scale; it also scales the waveform and beat
            // ticks.
            int laneCol = (int) (timelineProgress * bitmapFade * 255);

            fillPaint.setColor(0x24FFFFFF);
            // setAlpha overrides the color's own alpha. 36 matches the 0x24 in the color, so at
            // full progress the lane keeps its tint, and it fades in with progress and the scene
            // fade.
            fillPaint.setAlpha((int) (36 * timelineProgress * bitmapFade));
            float lx = percentWidth(leftMargin);
            float ly = percentHeight(baselineY - 2);
            float rw = percentWidth(leftMargin + timelineWidth);
            float rh = percentHeight(baselineY + barHeight + 2);
            rect.set(lx, ly, rw, rh);
            c.drawRoundRect(rect, percentHeight(3.0), percentHeight(3.0), fillPaint);

            // waveform bins, peaking around each beat
            int audioBinCount = 64;
            // Draws 64 bars evenly across the timeline; each bar's center position is in the same
            // time units as beatTimes and maxDuration.
            for (int i = 0; i < audioBinCount; i++) {
                double pos = ((double) i + 0.5) / audioBinCount * maxDuration;
                double intensity = 0.0;
                for (double bt : beatTimes) {
                    // Measures the distance to each beat in units of 0.09, and only beats within 3
                    // units count. A Gaussian falloff applies, so a beat at distance 1 gives
                    // exp(-1) ≈ 0.37, and the nearest beat wins through max.
                    double d = (pos - bt) / (0.09);
                    if (d > -3 && d < 3)
                        intensity = Math.max(intensity, Math.exp(-d * d));
                }
                // The sin-based term gives each bin a fixed fraction in [0,1) from its index,
                // rescaled to [0.78,1] as jitter. This is multiplied by 0.78 * intensity and
                // raised by a floor of 0.22, so h stays at 0.22 away from beats and comes close to
                // 1 on them.
                double h = (Math.abs(Math.sin(i * 12.9898) * 43758.5453 % 1) * 0.22 + 0.78) * (intensity * 0.78) + 0.22;
                fillPaint.setColor(0xFFFFD60A);
                fillPaint.setAlpha((int) (0.55 * h * laneCol));
                float edx = percentWidth(leftMargin + ((double) i + 0.5) / audioBinCount * timelineWidth);
                // The half-height of the bar, which runs from 25 percent of the bar height at h =
                // 0 to the full height at h = 1; the bar is centered on the lane's middle.
                float bh = percentHeight(barHeight * (0.25 + h * 0.75)) / 2;
                c.drawRect(edx - percentWidth(0.35), percentHeight(baselineY + barHeight / 2) - bh,
                        edx + percentWidth(0.35), percentHeight(baselineY + barHeight / 2) + bh, fillPaint);
            }
            fillPaint.setColor(0x80FFFFFF);
            fillPaint.setAlpha((int) (laneCol * 0.5));
            // Beat ticks below the lane. Beats at or beyond either end of the duration are skipped
            // so ticks stay inside the timeline.
            for (double beat : beatTimes) {
                if (beat <= 0 || beat >= maxDuration)
                    continue;
                float bx = percentWidth(leftMargin + beat / maxDuration * timelineWidth);
                c.drawRect(bx - 1, percentHeight(baselineY + barHeight + 3.5), bx + 1,
                        percentHeight(baselineY + barHeight + 6.5), fillPaint);
            }
        }

        double thumbnailSize = thumbWidth;
        double[] rowOffsets = rowTops;
        double thumbnailHeight = thumbHeight;
        double y_coord = topY;
        Paint paint = textPaint;

        // Drop phase: each row's thumbnail rises into place. Rows start 130 ms apart, and each
        // takes 780 ms.
        if (!reduced && t_ms < 1500) {
            for (int rowIdx = 0; rowIdx < 3; rowIdx++) {
                double reveal = clampedProgress(t_ms, rowIdx * 130.0, 780);
                if (reveal <= 0)
                    continue;
                double outT = reveal - 1;
                // Back-out easing with overshoot 1.70158. It gives 0 at reveal 0 and 1 at reveal
                // 1, and passes above 1 in between; at reveal 0.8 it is about 1.047, so the card
                // briefly overshoots.
                double easedReveal = 1 + (1 + 1.70158) * outT * outT * outT + 1.70158 * outT * outT;
                float tx = percentWidth(rowOffsets[rowIdx]);
                float ty = percentHeight(y_coord);
                float tw = percentWidth(thumbnailSize);
                float th = percentHeight(thumbnailHeight);
                c.save();
                // The card starts 45 percent of the view height below its slot and slides up as
                // the easing reaches 1.
                c.translate(tx + tw / 2,
                        ty + th / 2 + (float) ((1 - easedReveal) * getHeight() * 0.45));
                c.rotate(rotations[rowIdx] * (float) easedReveal);
                float scaleFactor = (float) (easedReveal * 0.25 + 0.75);
                c.scale(scaleFactor, scaleFactor);
                rect.set(-tw / 2, -th / 2, tw / 2, th / 2);
                // Opacity reaches full at one third of the reveal.
                drawClippedBitmap(c, thumbnails[rowIdx], rect, percentHeight(4.0), 0.0f, 1.0f,
                        (int) (Math.min(1, reveal * 3.0) * 255));
                // play badge
                fillPaint.setColor(0x99000000);
                // Drawn in the translated and rotated frame, so the badge and the triangle follow
                // the card's tilt and scale.
                c.drawCircle(-tw / 2 + percentHeight(7.0), -th / 2 + percentHeight(7.0), percentHeight(4.5),
                        fillPaint);
                fillPaint.setColor(0xFFFFFFFF);
                path.reset();
                float iconX = -tw / 2 + percentHeight(6.2);
                float iconY = -th / 2 + percentHeight(7.0);
                float iconSize = percentHeight(2.2);
                path.moveTo(iconX - iconSize / 2, iconY - iconSize);
                path.lineTo(iconX + iconSize * 1.2f, iconY);
                path.lineTo(iconX - iconSize / 2, iconY + iconSize);
                path.close();
                c.drawPath(path, fillPaint);
                // duration label
                paint.setTextSize(percentHeight(7.0));
                paint.setTextAlign(Paint.Align.RIGHT);
                fillPaint.setColor(0x99000000);
                // The badge background is sized from the measured label width so the right-aligned
                // text fits inside it.
                rect.set(tw / 2 - paint.measureText(labels[rowIdx]) - percentHeight(5.0), th / 2 - percentHeight(11.0),
                        tw / 2 - percentHeight(2.0), th / 2 - percentHeight(2.5));
                c.drawRoundRect(rect, percentHeight(3.0), percentHeight(3.0), fillPaint);
                c.drawText(labels[rowIdx], tw / 2 - percentHeight(3.5), th / 2 - percentHeight(4.5), paint);
                c.restore();
            }
        }

        int[] startIdxArray = startIndices;
        if (!reduced && t_ms >= 1500 && t_ms < 3300) {
            // the thumbnails straighten out until their row starts splitting
            for (int rowIdx = 0; rowIdx < 3; rowIdx++) {
                // A row's whole thumbnail is dropped once its slices begin splitting (textMs 430,
                // 598 and 766 for rows 0 to 2). These times match the lt start times below.
                if (textMs >= 430 + (double) rowIdx * 168)
                    continue;
                double baseReveal = clampedProgress(textMs, 0, 340);
                // Ease-out cubic over 340 ms removes the tilt.
                double easedText = 1 - Math.pow(1 - baseReveal, 3);
                float tx = percentWidth(rowOffsets[rowIdx]);
                float ty = percentHeight(y_coord);
                float tw = percentWidth(thumbnailSize);
                float th = percentHeight(thumbnailHeight);
                c.save();
                c.translate(tx + tw / 2, ty + th / 2);
                c.rotate((float) (rotations[rowIdx] * (1 - easedText)));
                rect.set(-tw / 2, -th / 2, tw / 2, th / 2);
                drawClippedBitmap(c, thumbnails[rowIdx], rect, percentHeight(4.0), 0.0f, 1.0f, 255);
                c.restore();
            }
            // each row splits into per-clip slices that fly down onto the timeline
            int itemCount = template.items.size();
            for (int index = 0; index < itemCount; index++) {
                TimelineItem item = (TimelineItem) template.items.get(index);
                // With counts {3,2,2}, index 4 falls in row 1 at position 1.
                int rIdx = index < startIdxArray[1] ? 0 : (index < startIdxArray[2] ? 1 : 2);
                int rCount = Math.max(1, counts[rIdx]);
                int positionInRow = index - startIdxArray[rIdx];
                // The slice's starting left edge is its own fraction of the row thumbnail's width.
                double left = rowOffsets[rIdx] + thumbnailSize / rCount * positionInRow;
                double physX = timelineWidth * item.timeSeconds / maxDuration + leftMargin;
                // Bar width on the timeline, less a 0.45 gap between clips, with a floor of 0.5 so
                // very short clips stay visible.
                double width = Math.max(0.5, item.totalLength * timelineWidth / maxDuration - 0.45);
                double delay = index * itemSpacing;
                // A row's split starts 168 ms after the previous row's and takes 220 ms; before it
                // starts, the row's slices are not drawn.
                double lt = clampedProgress(textMs, 430 + (double) rIdx * 168, 220);
                if (lt <= 0)
                    continue;
                double et = 1 - Math.pow(1 - lt, 3);
                // Spreads the slices about the row's center while splitting. With 3 slices the
                // offsets are -0.9, 0 and 0.9.
                double dispersionX = (((double) positionInRow - (rCount - 1) / 2.0)) * 0.9;
                // The flight to the timeline starts at textMs 880 plus the item's stagger and
                // lasts 460 ms with cubic ease-out.
                double tG = 1 - Math.pow(1 - clampedProgress(textMs, 880 + delay, 460), 3);
                double bx = left + dispersionX * et;
                // Position and size are each interpolated by tG, from the split slice at the top
                // (topY) to the clip's bar on the timeline (baselineY, barHeight).
                double x_pt = (physX - bx) * tG + bx;
                double by = topY;
                double y_pt = (baselineY - by) * tG + by;
                double tw2 = thumbnailSize / rCount + (width - thumbnailSize / rCount) * tG;
                double th2 = thumbnailHeight + (barHeight - thumbnailHeight) * tG;
                rect.set(percentWidth(x_pt), percentHeight(y_pt),
                        percentWidth(x_pt + tw2), percentHeight(y_pt + th2));
                // The corner radius shrinks from 4 to 2 percent as the slice lands, and the crop
                // keeps showing the slice's band of the row's bitmap.
                drawClippedBitmap(c, thumbnails[rIdx], rect, percentHeight(2 + (1 - tG) * 2),
                        (float) positionInRow / rCount, 1.0f / rCount, 255);
            }
            // scan line sweeping across the thumbnails
            double snapG = clampedProgress(textMs, 280, 660);
            // The scan line runs from textMs 280 to 940 and sweeps x from 5 to 95 percent. It is
            // drawn only while strictly in progress.
            if (snapG > 0 && snapG < 1) {
                float sx = percentWidth(5 + snapG * 90);
                // The gradient trail covers 6 percent of the width behind the line. The shader is
                // cleared right after the trail so later fills with this paint are solid.
                fillPaint.setShader(new LinearGradient(sx - percentWidth(6), 0, sx, 0,
                        0x00FFD60A, 0x99FFD60A, Shader.TileMode.CLAMP));
                c.drawRect(sx - percentWidth(6), percentHeight(y_coord - 3), sx, percentHeight(y_coord + thumbnailHeight + 3), fillPaint);
                fillPaint.setShader(null);
                fillPaint.setColor(0xFFFFD60A);
                c.drawRect(sx - 1.5f, percentHeight(y_coord - 3), sx + 1.5f, percentHeight(y_coord + thumbnailHeight + 3), fillPaint);
            }
        }

        // Starts at 2.74 s, which is textMs 1240, where the first bar begins growing; the static
        // frame shows the bars at once.
        if (reduced || t_ms >= 2740) {
            double timeline = timelineWidth;
            ArrayList<TimelineItem> items = template.items;
            int itemCount = items.size();
            for (int index = 0; index < itemCount; index++) {
                TimelineItem item = (TimelineItem) items.get(index);
                int rIdx = index < startIdxArray[1] ? 0 : (index < startIdxArray[2] ? 1 : 2);
                int rCount = Math.max(1, counts[rIdx]);
                int positionInRow = index - startIdxArray[rIdx];
                double delay = index * itemSpacing;
                boolean clipStage = reduced || t_ms >= 3300;
                // Before 3.3 s, each bar grows over 300 ms from 1240 ms plus its stagger. From 3.3
                // s on, and in the static frame, bars are fully shown.
                double lt = clipStage ? 1 : clampedProgress(textMs, 1240 + delay, 300);
                double outT = lt - 1;
                double easedReveal = 1 + (1 + 1.70158) * outT * outT * outT + 1.70158 * outT * outT;
                // At lt = 0 the easing gives exactly 0, so bars whose window has not opened are
                // skipped.
                if (easedReveal <= 0)
                    continue;
                double physX = timeline * item.timeSeconds / maxDuration + leftMargin;
                double width = Math.max(0.5, item.totalLength * timeline / maxDuration - 0.45);
                double barY = baselineY + barHeight / 2;
                // Grows from the bar's vertical center; overshoot makes it briefly taller than
                // barHeight.
                double barH = barHeight / 2 * easedReveal;
                rect.set(percentWidth(physX), percentHeight(barY - barH),
                        percentWidth(physX + width), percentHeight(barY + barH));
                drawClippedBitmap(c, thumbnails[rIdx], rect, percentHeight(2.0),
                        (float) positionInRow / rCount, 1.0f / rCount,
                        (int) ((!reduced && t_ms >= 5000 ? 0.18 : 1) * bitmapFade * 255));
                paint.setTextSize(percentHeight(6.0));
                // Labels appear only once a bar is fully revealed, and only when a "0.0s"-sized
                // label fits with 6 px to spare.
                if (easedReveal >= 1 && paint.measureText("0.0s") < rect.width() - 6) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    // Alpha is set on the shared text paint and reset to 255 after drawing.
                    paint.setAlpha((int) (230 * bitmapFade));
                    String label = String.format(Locale.US, "%.1fs", item.totalLength);
                    c.drawText(label, rect.centerX(), rect.centerY() + percentHeight(2.0), paint);
                    paint.setAlpha(255);
                }
            }
            // cut markers between consecutive clips, pulsing with the beat
            int bIdx = 0;
            // Draws one marker for each item returned by a4.k_2.u(1, template.items), at that
            // item's start time. bIdx counts from 1 for the stagger.
            for (Object o : a4.k_2.u(1, template.items)) {
                TimelineItem item = (TimelineItem) o;
                bIdx++;
                double delay = bIdx * itemSpacing;
                boolean cutStage = reduced || t_ms >= 3300;
                // Markers follow the bars 20 ms later with a 280 ms ramp.
                double bt = cutStage ? 1 : clampedProgress(textMs, 1260 + delay, 280);
                if (bt <= 0)
                    continue;
                // The pulse completes one sine cycle per medianBeatGap seconds; with a 0.5 gap,
                // one cycle takes 500 ms of elapsedMs. The static frame uses no pulse.
                double pulse = reduced ? 0 : 0.5 + 0.5 * Math.sin(elapsedMs / (state.medianBeatGap * 1000) * 2 * Math.PI);
                float bx = percentWidth(leftMargin + item.timeSeconds / maxDuration * timeline);
                fillPaint.setColor(0xFFFFD60A);
                // Alpha runs from 200 to 255 with the pulse, scaled by the reveal, the scene fade
                // and the 0.18 dimming after 5 s.
                fillPaint.setAlpha((int) ((200 + pulse * 55) * (bt * bitmapFade * (!reduced && t_ms >= 5000 ? 0.18 : 1))));
                c.drawRoundRect(bx - 1.5f, percentHeight(baselineY - 4), bx + 1.5f,
                        percentHeight(baselineY + barHeight + 4), 2f, 2f, fillPaint);
            }
            // Restores the shared paint's alpha for the later draw steps.
            fillPaint.setAlpha(255);
        }

        if (!reduced && t_ms >= 3300 && t_ms < 5000) {
            double playheadStartChip = 3300, playheadDurationChip = 1800;
            double playheadT = clampedProgress(t_ms, playheadStartChip, playheadDurationChip);
            // The playhead starts at textLeadIn on the timeline and advances 1.8 time units over
            // 1800 ms. At t = 4200 it is halfway, 0.9 units past textLeadIn.
            double px = leftMargin + state.textLeadIn / maxDuration * timelineWidth
                    + playheadT * (1.8 / maxDuration * timelineWidth);
            float phx = percentWidth(px);
            fillPaint.setColor(0xFFFFFFFF);
            c.drawRect(phx - 1.5f, percentHeight(baselineY - 6), phx + 1.5f, percentHeight(baselineY + barHeight + 6), fillPaint);
            c.drawCircle(phx, percentHeight(baselineY - 6), percentHeight(2.0), fillPaint);
        }

        // Static frame: summary caption above the timeline.
        if (reduced) {
            paint.setTextSize(percentHeight(7.0));
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(0xB3FFFFFF);
            // " of " and the song title are added only when the title is non-empty; the duration
            // text comes from a4.l_2.f.
            String top = state.clipCount + " cuts on the beat"
                    + (state.songTitle.length() > 0 ? " of " + state.songTitle : "")
                    + " · " + a4.l_2.f(maxDuration);
            c.drawText(top, percentWidth(leftMargin), percentHeight(baselineY - 8), paint);
            // textPaint is shared, so its color is restored to opaque white.
            paint.setColor(0xFFFFFFFF);
        }
    }
}
