/*
 * Processes one decoded video frame per call: it scales each bitmap to a buffer size taken from
 * the first frame, reads pose landmarks from the detector, and writes per-frame series into a
 * FrameBuffer that is shared through the holder reference and created on the first call. Besides
 * grouped landmark points, it records sharpness, brightness and clipping, a person box with its
 * own brightness and sharpness, a colour histogram distance, a phase-correlation camera shift, and
 * motion inside and outside the box. Each call compares against the luma, histogram and box left
 * in the buffer by the previously processed frame. Progress goes to the listener, and once, past
 * the halfway frame, early moments are computed from a snapshot and posted to the slot manager's
 * main handler.
 */
package app.analysis;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import android.graphics.Bitmap;

import com.google.mlkit.vision.pose.internal.PoseDetectorImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

import app.auth.ActionHandler;
import app.core.StatsKt;
import app.core.TaskAwaiter;

/**
 * Used as a two-argument callback that takes a frame index (any Number) and a Bitmap, and always
 * returns Unit.
 */
public final class PoseFrameProcessor implements Function2 {
    public final LoadConfig context;
    public final PoseDetectorImpl detector;
    /**
     * Shared slot for the lazily created FrameBuffer; it is null until the first frame arrives,
     * and every later call reuses the same buffer.
     */
    public final Ref.ObjectRef holder;
    public final ActionHandler listener;
    /**
     * Total expected frames; it sizes the buffer and drives the progress fraction, the last-frame
     * report and the halfway trigger.
     */
    public final int frameCount;
    /**
     * Counter shared with the caller, incremented once per processed frame.
     */
    public final Ref.IntRef progress;

    public PoseFrameProcessor(Ref.ObjectRef ref, int frameCount, Ref.IntRef intRef, ActionHandler actionHandler, LoadConfig loadConfig, PoseDetectorImpl poseDetectorImpl) {
        this.holder = ref;
        this.frameCount = frameCount;
        this.progress = intRef;
        this.listener = actionHandler;
        this.context = loadConfig;
        this.detector = poseDetectorImpl;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The frame index selects the slot in every per-frame series array, so it must be below
        // frameCount.
        int intValue = ((Number) obj).intValue();
        Bitmap big = (Bitmap) obj2;
        int width3 = big.getWidth();
        int height3 = big.getHeight();
        double d = 192.0d / Math.min(width3, height3);
        // Sizes are rounded to even values of at least 2, with the shorter side near 192; for
        // 1920x1080, d is 192/1080, the width 341.33 halves to 170.67, rounds to 171 and doubles
        // to 342, and the height becomes 192.
        int iMax = Math.max(2, (int) (StatsKt.roundHalfUp((width3 * d) / 2) * 2));
        int i = 0;
        int iMax2 = Math.max(2, (int) (StatsKt.roundHalfUp((height3 * d) / 2) * 2));
        Ref.ObjectRef ref = this.holder;
        FrameBuffer frameBuffer = (FrameBuffer) ref.element;
        int frameCount = this.frameCount;
        // Only the first call creates the buffer, so later frames of any size are scaled to the
        // first frame's dimensions.
        if (frameBuffer == null) {
            frameBuffer = new FrameBuffer(frameCount, iMax, iMax2);
            ref.element = frameBuffer;
        }
        int i2 = frameBuffer.height;
        int i3 = frameBuffer.width;
        Bitmap bitmapCreateScaledBitmap = Bitmap.createScaledBitmap(big, i3, i2, true);
        // The input bitmap is recycled once a distinct scaled copy exists, so the caller must not
        // use it after this call.
        if (bitmapCreateScaledBitmap != big) {
            big.recycle();
        }
        try {
            // Any throwable from the detector or the wait is kept as a Failure and then turned
            // into null, so a failed frame is treated like a frame with no pose.
            obj = (s3.a_2) TaskAwaiter.await(this.detector.s(n3.a_2.a(bitmapCreateScaledBitmap)));
        } catch (Throwable th) {
            obj = new z3.Failure(th);
        }
        if (obj instanceof z3.Failure) {
            obj = null;
        }
        s3.a_2 poseResult = (s3.a_2) obj;
        double[][] dArr = null;
        s2.w_2 landmarks = poseResult != null ? poseResult.a : null;
        // Landmarks are read only when at least 33 are present; otherwise dArr stays null and
        // every group below becomes NaN.
        if (landmarks != null && landmarks.f >= 33) {
            // Normalized (x, y, likelihood) per landmark
            double[][] dArr2 = new double[33][];
            for (int iLandmark = 0; iLandmark < 33; iLandmark++) {
                s2.w_2 landmarks2 = poseResult.a;
                s3.d_2 poseLandmark = landmarks2.isEmpty() ? null : (s3.d_2) landmarks2.get(iLandmark);
                // Coordinates are divided by the scaled width and height, so on-frame points fall
                // in 0..1; a missing landmark gets NaN coordinates and likelihood 0.
                dArr2[iLandmark] = poseLandmark == null ? new double[]{Double.NaN, Double.NaN, 0.0d} : new double[]{(double) poseLandmark.c.x / i3, (double) poseLandmark.c.y / i2, poseLandmark.d};
            }
            dArr = dArr2;
        }
        FrameBuffer frameBuffer2 = frameBuffer;
        double d2 = frameBuffer2.aspect;
        int i4 = frameBuffer2.windowLength;
        double[] dArr4 = frameBuffer2.landmarks;
        int i5 = frameBuffer2.blockSize;
        LinkedHashMap linkedHashMap = frameBuffer2.series;
        for (int i6 = 0; i6 < 19; i6++) {
            // Each frame owns 19 groups of three doubles in the flat landmark array; frame 2,
            // group 5 starts at (2*19+5)*3 = 129.
            int i7 = ((intValue * 19) + i6) * 3;
            ArrayList arrayList = new ArrayList(ClipAnalyzer.LANDMARK_GROUPS[i6].length);
            for (int i8 : ClipAnalyzer.LANDMARK_GROUPS[i6]) {
                // Indices outside the landmark array, and every index when no pose was found,
                // become null entries.
                arrayList.add((dArr == null || i8 < 0 || i8 >= dArr.length) ? null : dArr[i8]);
            }
            groupCheck:
            {
                if (dArr != null) {
                    // A group only counts when every landmark in it is confident and inside the frame
                    for (Object item : arrayList) {
                        double[] dArr6 = (double[]) item;
                        if (dArr6 == null || !(dArr6[2] >= 0.5d)) {
                            break groupCheck;
                        }
                        double d5 = dArr6[0];
                        // The 0.02 margin allows points slightly past the frame edge, and the
                        // negated comparisons also reject NaN.
                        if (!(d5 >= -0.02d) || !(d5 <= 1.02d)) {
                            break groupCheck;
                        }
                        double d6 = dArr6[1];
                        if (!(d6 >= -0.02d) || !(d6 <= 1.02d)) {
                            break groupCheck;
                        }
                    }
                    double d3 = 0.0d;
                    double dMin = 1.0d;
                    double d4 = 0.0d;
                    for (Object item : arrayList) {
                        double[] dArr5 = (double[]) item;
                        d3 += dArr5[0];
                        d4 += dArr5[1];
                        dMin = Math.min(dMin, dArr5[2]);
                    }
                    // The group point is the mean position with x multiplied by the buffer's
                    // aspect value, and its confidence is the weakest likelihood; continue skips
                    // the NaN fill below.
                    dArr4[i7] = (d3 / arrayList.size()) * d2;
                    dArr4[i7 + 1] = d4 / arrayList.size();
                    dArr4[i7 + 2] = dMin;
                    continue;
                }
            }
            // A group with any rejected member, or a frame without a pose, is stored as three
            // NaNs.
            dArr4[i7] = Double.NaN;
            dArr4[i7 + 1] = Double.NaN;
            dArr4[i7 + 2] = Double.NaN;
        }
        // 1 marks a frame whose pose had 33 or more landmarks, even if every group failed its
        // checks.
        frameBuffer2.poseFound[intValue] = dArr != null ? 1.0d : 0.0d;
        int[] iArr = new int[i3 * i2];
        bitmapCreateScaledBitmap.getPixels(iArr, 0, i3, 0, 0, i3, i2);
        float[] luma = ClipAnalyzer.toLuma(iArr);
        ((double[]) linkedHashMap.get("lap"))[intValue] = ClipAnalyzer.laplacianVariance(luma, i3, i2);
        int length = luma.length;
        int i9 = 0;
        int i10 = 0;
        double dI = 0.0d;
        while (i9 < length) {
            float f = luma[i9];
            dI += f;
            // Pixels above 247 count as highlights and those below 8 as shadows; both series store
            // the fraction of all pixels.
            if (f > 247.0f) {
                i10++;
            }
            if (f < 8.0f) {
                i++;
            }
            i9++;
        }
        ((double[]) linkedHashMap.get("luma"))[intValue] = (dI / luma.length) / 255.0d;
        ((double[]) linkedHashMap.get("hi"))[intValue] = (double) i10 / luma.length;
        ((double[]) linkedHashMap.get("lo"))[intValue] = (double) i / luma.length;
        ((double[]) linkedHashMap.get("lap_person"))[intValue] = ((double[]) linkedHashMap.get("lap"))[intValue];
        ((double[]) linkedHashMap.get("luma_person"))[intValue] = ((double[]) linkedHashMap.get("luma"))[intValue];
        // Valid group points are gathered with x divided back by the aspect value, so the box is
        // in 0..1 frame units; the person series copied just above keep their whole-frame values
        // unless a box is found.
        int i11 = 0;
        double dMin2 = Double.POSITIVE_INFINITY;
        double dMin3 = Double.POSITIVE_INFINITY;
        double dMax = Double.NEGATIVE_INFINITY;
        double dMax2 = Double.NEGATIVE_INFINITY;
        for (int i12 = 0; i12 < 19; i12++) {
            int i13 = ((intValue * 19) + i12) * 3;
            double d7 = dArr4[i13];
            if (!Double.isNaN(d7)) {
                double d8 = dArr4[i13 + 1];
                i11++;
                double xNorm = d7 / d2;
                dMin2 = Math.min(dMin2, xNorm);
                dMax = Math.max(dMax, xNorm);
                dMin3 = Math.min(dMin3, d8);
                dMax2 = Math.max(dMax2, d8);
            }
        }
        // At least four valid groups are needed; the box is padded by 15% of its span on each side
        // in x, 12% above and 6% below, each plus 0.02, and clamped to 0..1. For x from 0.4 to 0.6
        // the padding is 0.03+0.02, giving 0.35 to 0.65.
        double[] dArr7 = i11 < 4 ? null : new double[]{Math.max(0.0d, (dMin2 - ((dMax - dMin2) * 0.15d)) - 0.02d), Math.max(0.0d, (dMin3 - ((dMax2 - dMin3) * 0.12d)) - 0.02d), Math.min(1.0d, dMax + ((dMax - dMin2) * 0.15d) + 0.02d), Math.min(1.0d, dMax2 + ((dMax2 - dMin3) * 0.06d) + 0.02d)};
        int iFloor = dArr7 != null ? (int) Math.floor(dArr7[0] * i3) : 0;
        int iFloor2 = dArr7 != null ? (int) Math.floor(dArr7[1] * i2) : 0;
        // Right and bottom edges are kept at least one pixel past left and top, so the box is
        // never empty.
        int iMax3 = dArr7 != null ? Math.max(iFloor + 1, (int) Math.floor(dArr7[2] * i3)) : 0;
        int iMax4 = dArr7 != null ? Math.max(iFloor2 + 1, (int) Math.floor(dArr7[3] * i2)) : 0;
        if (dArr7 != null) {
            // Clamping to the frame guards the right and bottom edges, which can reach the full
            // width or height.
            int iMin = Math.min(i2, iMax4);
            double dI2 = 0.0d;
            int i14 = 0;
            for (int i15 = iFloor2; i15 < iMin; i15++) {
                int iMin2 = Math.min(i3, iMax3);
                for (int i16 = iFloor; i16 < iMin2; i16++) {
                    dI2 += luma[(i15 * i3) + i16];
                    i14++;
                }
            }
            // With no pixels summed, the whole-frame mean stays in place.
            if (i14 > 0) {
                ((double[]) linkedHashMap.get("luma_person"))[intValue] = (dI2 / i14) / 255.0d;
            }
        }
        // Boxes narrower or shorter than 8 pixels keep the whole-frame sharpness.
        if (dArr7 != null && iMax3 - iFloor >= 8 && iMax4 - iFloor2 >= 8) {
            double d9 = 128;
            // The crop is resized so its longer side becomes 128 and each side is at least 8; a
            // 64x32 box scales by 2 to 128x64.
            double dMax4 = d9 / Math.max(iMax3 - iFloor, iMax4 - iFloor2);
            int iMax5 = Math.max(8, (int) StatsKt.roundHalfUp((iMax3 - iFloor) * dMax4));
            int iMax6 = Math.max(8, (int) StatsKt.roundHalfUp((iMax4 - iFloor2) * dMax4));
            // Crop width and height are clipped to the bitmap so createBitmap stays in bounds.
            int iMin3 = Math.min(iMax3 - iFloor, i3 - iFloor);
            int iMin4 = Math.min(iMax4 - iFloor2, i2 - iFloor2);
            if (iMin3 > 0 && iMin4 > 0) {
                Bitmap bitmapCreateBitmap = Bitmap.createBitmap(bitmapCreateScaledBitmap, iFloor, iFloor2, iMin3, iMin4);
                Bitmap bitmapCreateScaledBitmap2 = Bitmap.createScaledBitmap(bitmapCreateBitmap, iMax5, iMax6, true);
                int[] iArr2 = new int[iMax5 * iMax6];
                bitmapCreateScaledBitmap2.getPixels(iArr2, 0, iMax5, 0, 0, iMax5, iMax6);
                ((double[]) linkedHashMap.get("lap_person"))[intValue] = ClipAnalyzer.laplacianVariance(ClipAnalyzer.toLuma(iArr2), iMax5, iMax6);
                // Intermediate bitmaps are recycled only when they are distinct objects, since the
                // resize and crop calls may return their input.
                if (bitmapCreateScaledBitmap2 != bitmapCreateBitmap) {
                    bitmapCreateScaledBitmap2.recycle();
                }
                if (bitmapCreateBitmap != bitmapCreateScaledBitmap) {
                    bitmapCreateBitmap.recycle();
                }
            }
        }
        // The frame is shrunk to blockSize wide by windowLength high for the histogram, phase
        // correlation and motion steps.
        Bitmap bitmapCreateScaledBitmap3 = Bitmap.createScaledBitmap(bitmapCreateScaledBitmap, i5, i4, true);
        int length2 = frameBuffer2.blockSize * frameBuffer2.windowLength;
        int[] iArr3 = new int[length2];
        bitmapCreateScaledBitmap3.getPixels(iArr3, 0, frameBuffer2.blockSize, 0, 0, frameBuffer2.blockSize, frameBuffer2.windowLength);
        if (bitmapCreateScaledBitmap3 != bitmapCreateScaledBitmap) {
            bitmapCreateScaledBitmap3.recycle();
        }
        float[] luma2 = ClipAnalyzer.toLuma(iArr3);
        // 128-bin HSV histogram (8 hue x 4 saturation x 4 value)
        double[] hist = new double[128];
        for (int i17 = 0; i17 < length2; i17++) {
            int i18 = iArr3[i17];
            double d10 = (i18 >> 16) & 255;
            double d11 = (i18 >> 8) & 255;
            double d12 = i18 & 255;
            double dMax5 = Math.max(d10, Math.max(d11, d12));
            double dMin5 = dMax5 - Math.min(d10, Math.min(d11, d12));
            // Saturation is scaled to 0..255 and hue to 0..360 degrees from the largest channel,
            // with negative hues wrapped by adding 360.
            double d13 = dMax5 == 0.0d ? 0.0d : (dMin5 / dMax5) * 255.0d;
            double d14 = dMin5 == 0.0d ? 0.0d : dMax5 == d10 ? ((60.0d * (d11 - d12)) / dMin5) : dMax5 == d11 ? ((60.0d * (d12 - d10)) / dMin5) + 120.0d : ((60.0d * (d10 - d11)) / dMin5) + 240.0d;
            if (d14 < 0.0d) {
                d14 += 360.0d;
            }
            int iMin5 = Math.min(7, (int) Math.floor((d14 / 2.0d) / 22.5d));
            // The bin index is hue*16 + saturation*4 + value, with hue in 45-degree steps
            // (hue/2/22.5) and saturation and value in steps of 64; pure red (255,0,0) lands at
            // hue 0, saturation 3, value 3, index 15.
            hist[(iMin5 * 16) + (Math.min(3, (int) Math.floor(d13 / 64.0d)) * 4) + Math.min(3, (int) Math.floor(dMax5 / 64.0d))] += 1.0d;
        }
        double dualMax = 0.0d;
        int i19 = 0;
        // The histogram is scaled to unit Euclidean length; an all-zero histogram keeps a divisor
        // of 1 to avoid division by zero.
        for (int i20 = 0; i20 < 128; i20++) {
            dualMax += hist[i20] * hist[i20];
        }
        double dSqrt = Math.sqrt(dualMax);
        if (dSqrt == 0.0d) {
            dSqrt = 1.0d;
        }
        while (i19 < 128) {
            hist[i19] = hist[i19] / dSqrt;
            i19++;
        }
        float[] prevLuma = frameBuffer2.prevLuma;
        // Comparisons need a previous frame, so the first processed frame leaves the histogram,
        // shift and motion series unwritten.
        if (prevLuma != null) {
            double[] dArr8 = (double[]) linkedHashMap.get("hist");
            double[] dArr9 = frameBuffer2.prevHist;
            int length3 = dArr9.length;
            double dMax6 = 0.0d;
            double sqrt = 0.0d;
            double dualMax2 = 0.0d;
            for (int i21 = 0; i21 < length3; i21++) {
                // Sums the square roots of bin products and both totals; the distance is sqrt(1 -
                // sum / sqrt(totalPrev * totalCur)), which is 0 for identical shapes, with a
                // near-zero product falling back to divisor 1 and the value floored at 0 before
                // the root.
                dualMax2 = Math.sqrt(dArr9[i21] * hist[i21]) + dualMax2;
                dMax6 += dArr9[i21];
                sqrt += hist[i21];
            }
            double dualMax3 = dMax6 * sqrt;
            dMax6 = Math.abs(dualMax3) > 1.1920929E-7d ? 1.0d / Math.sqrt(dualMax3) : 1.0d;
            dArr8[intValue] = Math.sqrt(Math.max(1.0d - (dualMax2 * dMax6), 0.0d));
            // Phase correlation against the previous frame to estimate camera shift
            int i22 = i5 >> 1;
            int i23 = i4 >> 1;
            // The grid is 32 columns by 32 rows, or 64 rows when the half-height exceeds 32; rows
            // beyond the filled part stay zero.
            int iMin6 = i23 > 32 ? 64 : 32;
            int rows = Math.min(i23, iMin6);
            int iMin7 = iMin6 * 32;
            double[] dArr10 = new double[iMin7];
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < 32; col++) {
                    // A Hann window in both directions fades the grid edges so the transform does
                    // not see hard borders.
                    double colWeight = 0.5d - (Math.cos((col * 6.283185307179586d) / 31) * 0.5d);
                    dArr10[(row * 32) + col] = (0.5d - (Math.cos((row * 6.283185307179586d) / (rows - 1)) * 0.5d)) * colWeight;
                }
            }
            double[] dArr11 = new double[iMin7];
            double[] dArr12 = new double[iMin7];
            double[] dArr13 = new double[iMin7];
            double[] curImag = new double[iMin7];
            for (int i24 = 0; i24 < rows; i24++) {
                int iMin8 = Math.min(i22, 32);
                for (int i25 = 0; i25 < iMin8; i25++) {
                    // Each cell averages a 2x2 block of the downscaled frame, so the grid works at
                    // half resolution; columns are capped at 32 and rows at the half-height.
                    int iMin9 = (i25 * 2) + (i24 * 2 * i5);
                    int cell = (i24 * 32) + i25;
                    dArr11[cell] = (prevLuma[iMin9] + prevLuma[iMin9 + 1] + prevLuma[iMin9 + i5] + prevLuma[iMin9 + i5 + 1]) * 0.25d * dArr10[cell];
                    dArr13[cell] = (luma2[iMin9] + luma2[iMin9 + 1] + luma2[iMin9 + i5] + luma2[iMin9 + i5 + 1]) * 0.25d * dArr10[cell];
                }
            }
            ClipAnalyzer.fft2d(dArr11, dArr12, iMin6, false);
            ClipAnalyzer.fft2d(dArr13, curImag, iMin6, false);
            for (int i26 = 0; i26 < iMin7; i26++) {
                double d15 = dArr13[i26];
                double d16 = dArr11[i26];
                double d17 = curImag[i26];
                double d18 = dArr12[i26];
                // Forms the cross-power spectrum of current times conjugate previous and divides
                // it by its magnitude, leaving phase only; the 1e-9 term avoids division by zero.
                double d19 = (d17 * d18) + (d15 * d16);
                double crossImag = (d17 * d16) - (d15 * d18);
                double dHypot = Math.hypot(d19, crossImag) + 1.0E-9d;
                dArr11[i26] = d19 / dHypot;
                dArr12[i26] = crossImag / dHypot;
            }
            ClipAnalyzer.fft2d(dArr11, dArr12, iMin6, true);
            int row2 = 0;
            int row3 = 0;
            double d20 = Double.NEGATIVE_INFINITY;
            // Finds the peak of the inverse transform; row2 holds its column and row3 its row
            // despite their names.
            for (int row4 = 0; row4 < iMin6; row4++) {
                for (int col2 = 0; col2 < 32; col2++) {
                    double d21 = dArr11[(row4 * 32) + col2];
                    if (d21 > d20) {
                        d20 = d21;
                        row2 = col2;
                        row3 = row4;
                    }
                }
            }
            // Parabolic fits through the wrapped neighbours refine the peak to sub-cell precision
            // in each direction.
            double dParabolicOffset = row2 + ClipAnalyzer.parabolicOffset(ClipAnalyzer.sampleWrapped(dArr11, iMin6, row2 - 1, row3), d20, ClipAnalyzer.sampleWrapped(dArr11, iMin6, row2 + 1, row3));
            double dParabolicOffset2 = row3 + ClipAnalyzer.parabolicOffset(ClipAnalyzer.sampleWrapped(dArr11, iMin6, row2, row3 - 1), d20, ClipAnalyzer.sampleWrapped(dArr11, iMin6, row2, row3 + 1));
            // Peaks past half the grid wrap to negative shifts, so column 30 becomes -2; doubling
            // restores downscaled-frame pixels, and the peak divided by the cell count is the
            // response.
            double d22 = dParabolicOffset > 16.0d ? dParabolicOffset - 32.0d : dParabolicOffset;
            double d23 = dParabolicOffset2 > ((double) (iMin6 / 2)) ? dParabolicOffset2 - iMin6 : dParabolicOffset2;
            double[] dArr14 = {2.0d * d22, 2.0d * d23, d20 / iMin7};
            double d24 = dArr14[0];
            double d25 = dArr14[1];
            double response = dArr14[2];
            // Peaks weaker than 0.05, or shifts beyond a third of the frame size, count as no
            // camera motion, though the response is still recorded.
            if (response < 0.05d || Math.abs(d24) > i5 / 3.0d || Math.abs(d25) > i4 / 3.0d) {
                d24 = 0.0d;
                d25 = 0.0d;
            }
            ((double[]) linkedHashMap.get("pc_resp"))[intValue] = response;
            double[] dArr16 = (double[]) linkedHashMap.get("cam_x");
            double d28 = i5;
            // Both axes are divided by the width and multiplied by 3; a 4-pixel shift on a 64-wide
            // frame gives 0.1875.
            dArr16[intValue] = (d24 / d28) * 3;
            ((double[]) linkedHashMap.get("cam_y"))[intValue] = (d25 / d28) * 3;
            int iRoundHalfUp = (int) StatsKt.roundHalfUp(d24);
            int iRoundHalfUp2 = (int) StatsKt.roundHalfUp(d25);
            // Margins of the rounded-up shift plus 2, with 2 more in the loops, keep the shifted
            // previous-frame index inside the image.
            int iCeil = ((int) Math.ceil(Math.abs(d24))) + 2;
            int iCeil2 = ((int) Math.ceil(Math.abs(d25))) + 2;
            // Without a box in this frame, the previous frame's box splits subject pixels from
            // background.
            double[] dArr15 = dArr7 == null ? frameBuffer2.prevBox : dArr7;
            ArrayList arrayList2 = new ArrayList();
            int i27 = 0;
            double dI3 = 0.0d;
            double dualMax4 = 0.0d;
            int i28 = 0;
            for (int i30 = iCeil2 + 2; i30 < (i4 - 2) - iCeil2; i30++) {
                for (int i29 = iCeil + 2; i29 < (i5 - 2) - iCeil; i29++) {
                    // Difference against the previous frame shifted back by the rounded camera
                    // shift, scaled by 1/255.
                    double dAbs = Math.abs(luma2[(i30 * i5) + i29] - prevLuma[((i30 - iRoundHalfUp2) * i5) + (i29 - iRoundHalfUp)]) / 255.0d;
                    arrayList2.add(Double.valueOf(dAbs));
                    double d26 = i29 / d28;
                    double d27 = (double) i30 / i4;
                    if (dArr15 != null && d26 >= dArr15[0] && d26 <= dArr15[2] && d27 >= dArr15[1] && d27 <= dArr15[3]) {
                        dualMax4 += dAbs;
                        i27++;
                    } else {
                        dI3 += dAbs;
                        i28++;
                    }
                }
            }
            a4.p_2.q(arrayList2, b4.a_2.c);
            // motion_any averages the first tenth of the list (at least one element) in the order
            // left by the call above; an empty list gives 0.
            int size = Math.max(1, arrayList2.size() / 10);
            // motion is the mean difference inside the box, or half of motion_any when there is no
            // box or no pixel fell inside; motion_bg is the mean outside, or 0.
            int iMin10 = Math.min(size, arrayList2.size());
            double dualMax5 = 0.0d;
            for (int i31 = 0; i31 < iMin10; i31++) {
                Object obj3 = arrayList2.get(i31);
                dualMax5 += ((Number) obj3).doubleValue();
            }
            ((double[]) linkedHashMap.get("motion_any"))[intValue] = arrayList2.isEmpty() ? 0.0d : dualMax5 / size;
            ((double[]) linkedHashMap.get("motion"))[intValue] = (dArr15 == null || i27 <= 0) ? ((double[]) linkedHashMap.get("motion_any"))[intValue] * 0.5d : dualMax4 / i27;
            ((double[]) linkedHashMap.get("motion_bg"))[intValue] = i28 > 0 ? dI3 / i28 : 0.0d;
        }
        // State for the next call is replaced even when this frame had no box, so the next frame's
        // fallback box becomes null.
        frameBuffer2.prevLuma = luma2;
        frameBuffer2.prevHist = hist;
        frameBuffer2.prevBox = dArr7;
        FrameBuffer frameBuffer3 = frameBuffer2;
        // decodedCount holds the highest index seen plus one, so it never drops when a lower index
        // is processed later.
        frameBuffer3.decodedCount = Math.max(frameBuffer3.decodedCount, intValue + 1);
        // The scaled frame is recycled last because the crop and downscale steps read from it.
        bitmapCreateScaledBitmap.recycle();
        this.progress.element++;
        // Progress is reported for every third index and for the last one, as the fraction done;
        // index 0 of 30 frames reports 1/30.
        if (intValue % 3 == 0 || intValue == frameCount - 1) {
            this.listener.invoke(Double.valueOf((double) (intValue + 1) / frameCount));
        }
        LoadConfig loadConfig2 = this.context;
        Ref.BooleanRef boolRef = loadConfig2.flag;
        SlotManager slotManager = loadConfig2.slotManager;
        CurveModel curveModel = loadConfig2.clipParams;
        JSONObject jSONObject = loadConfig2.settings;
        androidx.emoji2.text.r_2 models = loadConfig2.config;
        String str = loadConfig2.slotId;
        TrackState curve = loadConfig2.trackState;
        // Early moments once half of the frames are processed
        if (!boolRef.element && frameCount >= 18 && intValue + 1 >= (frameCount + 1) / 2) {
            // The flag is set before the attempt, so early moments run at most once even if they
            // fail; the trigger needs at least 18 frames and index+1 at or past (frameCount+1)/2,
            // such as 15 of 30 or 16 of 31.
            boolRef.element = true;
            try {
                LinkedHashMap linkedHashMap2 = PoseMetrics.JOINT_INDEX;
                // The snapshot is taken with (index+1)/3 and index+1, for example 5.0 and 15 when
                // the fifteenth frame triggers it.
                SeriesData seriesDataSnapshot = frameBuffer3.snapshot((double) (intValue + 1) / 3, intValue + 1);
                PoseMetrics.computeFeatures(seriesDataSnapshot);
                // Moments are built only when the snapshot's sampleRate is at least 3.
                if (seriesDataSnapshot.sampleRate >= 3) {
                    Object obj4 = MomentAnalyzer.momentLabels;
                    RecipeConfig position = (RecipeConfig) models.d;
                    ClassifierModel loader = (ClassifierModel) models.e;
                    obj = MomentAnalyzer.buildMoments(seriesDataSnapshot, curveModel, jSONObject, position, loader, MomentAnalyzer.computeScores(seriesDataSnapshot, loader, position));
                } else {
                    obj = a4.t_2.c;
                }
            } catch (Throwable th2) {
                obj = new z3.Failure(th2);
            }
            // Failures are dropped without notice; a result is posted to the main handler together
            // with the slot id and the track state.
            if (!(obj instanceof z3.Failure)) {
                slotManager.mainHandler.post(new com.razorpay.w_2(slotManager, str, curve, (List) obj, 3));
            }
        }
        // Always returns Unit; results leave only through the buffer, the counter, the listener
        // and the handler.
        return Unit.INSTANCE;
    }
}
