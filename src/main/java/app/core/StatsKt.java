/*
 * Numeric helpers for sampled series: clamping, gap filling, peak detection, interpolation,
 * percentiles, rounding, smoothing and summary statistics. Several build on each other: both
 * median overloads and percentileOfList end in percentile, standardDeviation uses mean, and
 * roundHalfEven corrects roundHalfUp. findPeaks runs a fixed pipeline: a local-maximum search,
 * then optional height, distance and prominence filters. Its peak list is kept in a Ref.ObjectRef
 * that is also passed, together with x, to the comparator for the distance pass. interpolateNaNs,
 * percentile and gaussianSmooth write into a copy or a new array, so the caller's array is left as
 * it was.
 */
package app.core;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import app.analysis.SwitchComparator;
import app.auth.ActivityResultHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class StatsKt {
    /**
     * NaN fails both tests and is returned as is.
     */
    public static final double clamp01(double d) {
        if (d < 0.0d) {
            return 0.0d;
        }
        return d > 1.0d ? 1.0d : d;
    }

    // Fills runs of at most three NaNs that lie between two known values by linear interpolation.
    public static final double[] interpolateNaNs(double[] values) {
        int length = values.length;
        double[] result = Arrays.copyOf(values, values.length);
        Intrinsics.checkNotNullExpressionValue(result, "copyOf(...)");
        int i = 0;
        int validCount = 0;
        for (double d : values) {
            if (!Double.isNaN(d)) {
                validCount++;
            }
        }
        // With fewer than two real values no gap can be bracketed, so the plain copy is returned.
        if (validCount < 2) {
            return result;
        }
        while (i < length) {
            if (Double.isNaN(values[i])) {
                int i2 = i;
                while (i2 < length && Double.isNaN(values[i2])) {
                    i2++;
                }
                // Only gaps of one to three NaNs with a known value on both sides are filled.
                // Leading, trailing and longer gaps stay NaN.
                if (i2 - i <= 3 && i > 0 && i2 < length) {
                    int i3 = i - 1;
                    double d2 = values[i3];
                    double d3 = values[i2];
                    for (int i4 = i; i4 < i2; i4++) {
                        // Example: [1, NaN, NaN, 7] gives i = 1, i2 = 3 and i3 = 0, so slots 1 and
                        // 2 become 1 + 6 * 1/3 = 3 and 1 + 6 * 2/3 = 5.
                        result[i4] = d2 + (d3 - d2) * (i4 - i3) / (i2 - i3);
                    }
                }
                // The scan jumps past the whole gap whether it was filled or not.
                i = i2;
            } else {
                i++;
            }
        }
        return result;
    }

    public static androidx.emoji2.text.r_2 findPeaks(double[] x, Double d, Integer num, Double d2, int i) {
        Double height;
        Integer distance;
        Double prominence;
        // Bits 2, 4 and 8 of i discard the passed height, distance and prominence, which switches
        // that filter off.
        if ((i & 2) != 0) {
            height = null;
        } else {
            height = d;
        }
        if ((i & 4) != 0) {
            distance = null;
        } else {
            distance = num;
        }
        if ((i & 8) != 0) {
            prominence = null;
        } else {
            prominence = d2;
        }
        Intrinsics.checkNotNullParameter(x, "x");
        int length = x.length;
        Ref.ObjectRef peaks = new Ref.ObjectRef();
        peaks.element = new ArrayList();
        // The first and last samples can never be peaks, so the scan covers indices 1 to length -
        // 2.
        int i2 = 1;
        int i3 = length - 1;
        // Local maxima; a flat top is reported at its middle index.
        while (i2 < i3) {
            // A rise is followed across equal samples. For x = [0, 2, 2, 2, 1] the plateau ends at
            // i4 = 4, which is lower, so index (1 + 4 - 1) >> 1 = 2 is added. The middle of the
            // plateau rounds down.
            if (x[i2 - 1] < x[i2]) {
                int i4 = i2 + 1;
                while (i4 < i3 && x[i4] == x[i2]) {
                    i4++;
                }
                // A plateau that rises again adds nothing, and the scan resumes right after its
                // first sample.
                if (x[i4] < x[i2]) {
                    ((ArrayList) peaks.element).add(Integer.valueOf(((i2 + i4) - 1) >> 1));
                    i2 = i4;
                }
            }
            i2++;
        }
        // Keeps only peaks whose sample is at least height. A NaN height removes every peak.
        if (height != null) {
            Iterable iterable = (Iterable) peaks.element;
            Collection filtered = new ArrayList();
            for (Object peak : iterable) {
                if (x[((Number) peak).intValue()] >= height.doubleValue()) {
                    filtered.add(peak);
                }
            }
            peaks.element = new ArrayList(filtered);
        }
        // This pass runs only for a distance above 1, and only when peaks remain.
        if (distance != null && distance.intValue() > 1 && !((Collection) peaks.element).isEmpty()) {
            int size = ((ArrayList) peaks.element).size();
            boolean[] keep = new boolean[size];
            for (int i5 = 0; i5 < size; i5++) {
                keep[i5] = true;
            }
            Collection collection = (Collection) peaks.element;
            Intrinsics.checkNotNullParameter(collection, "<this>");
            // Walks the sorted peak order from its end and drops neighbours closer than the minimum distance.
            List order = a4.k_2.G(new p4.c_2(0, collection.size() - 1, 1), new SwitchComparator(new ActivityResultHandler(2, x, peaks), 0));
            // Peaks are visited from the end of the comparator's order. The peak list is ascending
            // by index, so each side loop stops at the first neighbour that is at least distance
            // away.
            int position = order.size() - 1;
            if (position >= 0) {
                while (true) {
                    int i6 = position - 1;
                    int current = ((Number) order.get(position)).intValue();
                    // A peak that was already discarded suppresses nothing. With peaks [10, 12,
                    // 20] and distance 5, visiting 12 first drops 10 (gap 2) and keeps 20 (gap 8).
                    if (keep[current]) {
                        for (int i7 = current - 1; i7 >= 0; i7--) {
                            int currentIndex = ((Number) ((ArrayList) peaks.element).get(current)).intValue();
                            Object other = ((ArrayList) peaks.element).get(i7);
                            Intrinsics.checkNotNullExpressionValue(other, "get(...)");
                            if (currentIndex - ((Number) other).intValue() >= distance.intValue()) {
                                break;
                            } else {
                                keep[i7] = false;
                            }
                        }
                        for (int i8 = current + 1; i8 < ((ArrayList) peaks.element).size(); i8++) {
                            int otherIndex = ((Number) ((ArrayList) peaks.element).get(i8)).intValue();
                            Object currentPeak = ((ArrayList) peaks.element).get(current);
                            Intrinsics.checkNotNullExpressionValue(currentPeak, "get(...)");
                            if (otherIndex - ((Number) currentPeak).intValue() >= distance.intValue()) {
                                break;
                            } else {
                                keep[i8] = false;
                            }
                        }
                    }
                    if (i6 < 0) {
                        break;
                    }
                    position = i6;
                }
            }
            // Rebuilds the list from the keep flags, so the order stays ascending.
            Iterable iterable2 = (Iterable) peaks.element;
            Collection kept = new ArrayList();
            int i9 = 0;
            for (Object peak : iterable2) {
                int i10 = i9 + 1;
                if (i9 < 0) {
                    a4.l_2.n();
                    throw null;
                }
                ((Number) peak).intValue();
                if (keep[i9]) {
                    kept.add(peak);
                }
                i9 = i10;
            }
            peaks.element = new ArrayList(kept);
        }
        // The prominence of a peak is its height above the higher of two minima. Each minimum is
        // found by walking outward from the peak while samples stay no higher than the peak.
        int size3 = ((ArrayList) peaks.element).size();
        double[] prominences = new double[size3];
        for (int i11 = 0; i11 < size3; i11++) {
            Object peak = ((ArrayList) peaks.element).get(i11);
            Intrinsics.checkNotNullExpressionValue(peak, "get(...)");
            int peakIndex = ((Number) peak).intValue();
            double leftMin = x[peakIndex];
            // The walk stops at index 0 or at the first sample higher than the peak.
            for (int i12 = peakIndex; i12 >= 0 && x[i12] <= x[peakIndex]; i12--) {
                double d5 = x[i12];
                if (d5 < leftMin) {
                    leftMin = d5;
                }
            }
            double rightMin = x[peakIndex];
            // For x = [0, 4, 1, 3, 2] the peaks are 1 and 3. For peak 3 the left minimum is 1 and
            // the right minimum is 2, so its prominence is 3 - 2 = 1. For peak 1 the minima are 0
            // and 1, so its prominence is 4 - 1 = 3.
            for (int i13 = peakIndex; i13 <= i3 && x[i13] <= x[peakIndex]; i13++) {
                double d6 = x[i13];
                if (d6 < rightMin) {
                    rightMin = d6;
                }
            }
            prominences[i11] = x[peakIndex] - Math.max(leftMin, rightMin);
        }
        // Positions whose prominence is at least the threshold are chosen once, then applied to
        // both the peak list and the prominences, so the two stay parallel.
        if (prominence != null) {
            double threshold = prominence.doubleValue();
            p4.c_2 range = new p4.c_2(0, size3 - 1, 1);
            ArrayList selected = new ArrayList();
            Iterator it = range.iterator();
            while (((p4.b) it).e) {
                Object next = it.next();
                if (prominences[((Number) next).intValue()] >= threshold) {
                    selected.add(next);
                }
            }
            ArrayList selectedPeaks = new ArrayList(a4.m_2.p(selected));
            Iterator it2 = selected.iterator();
            while (it2.hasNext()) {
                selectedPeaks.add((Integer) ((ArrayList) peaks.element).get(((Number) it2.next()).intValue()));
            }
            peaks.element = new ArrayList(selectedPeaks);
            ArrayList selectedProminences = new ArrayList(a4.m_2.p(selected));
            Iterator it3 = selected.iterator();
            while (it3.hasNext()) {
                selectedProminences.add(Double.valueOf(prominences[((Number) it3.next()).intValue()]));
            }
            prominences = a4.k_2.L(selectedProminences);
        }
        // Indices and prominences are returned in the same order, one entry per surviving peak.
        Collection collection2 = (Collection) peaks.element;
        Intrinsics.checkNotNullParameter(collection2, "<this>");
        int[] indices = new int[collection2.size()];
        int i14 = 0;
        for (Object peak : collection2) {
            indices[i14] = ((Number) peak).intValue();
            i14++;
        }
        return new androidx.emoji2.text.r_2(indices, prominences, 18, false);
    }

    /**
     * Piecewise-linear lookup. xp must be ascending with fp at least as long. Inputs at or beyond
     * either end return the end fp value, and an empty xp throws.
     */
    public static final double interpolate(double d, double[] xp, double[] fp) {
        int i;
        Intrinsics.checkNotNullParameter(xp, "xp");
        Intrinsics.checkNotNullParameter(fp, "fp");
        int length = xp.length;
        if (d <= xp[0]) {
            return fp[0];
        }
        int i2 = length - 1;
        if (d >= xp[i2]) {
            return fp[i2];
        }
        int i3 = 0;
        while (true) {
            i = i2;
            // The binary search keeps xp[i3] <= d < xp[i] until the two indices are adjacent.
            while (i - i3 > 1) {
                int i4 = (i3 + i) >> 1;
                if (xp[i4] <= d) {
                    i3 = i4;
                } else {
                    i = i4;
                }
            }
            // Example: xp = [0, 10, 20], fp = [0, 100, 400] and d = 15 give i3 = 1 and i = 2, so
            // the result is 100 + 0.5 * 300 = 250.
            return ((d - xp[i3]) / (xp[i] - xp[i3])) * (fp[i] - fp[i3]) + fp[i3];
        }
    }

    /**
     * Halves round toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
     */
    public static final double roundHalfUp(double d) {
        return Math.floor(d + 0.5d);
    }

    /**
     * Averages values over the index range [i, i2). An empty or inverted range gives NaN.
     */
    public static final double mean(int i, int i2, double[] values) {
        double d = 0.0d;
        for (int i3 = i; i3 < i2; i3++) {
            d += values[i3];
        }
        return i2 > i ? d / (i2 - i) : Double.NaN;
    }

    /**
     * NaNs are not removed here, unlike the double[] overload.
     */
    public static final double medianOfList(List<Double> list) {
        return percentile(a4.k_2.L(list), 50.0d);
    }

    public static final double median(List<Double> list) {
        return medianOfList(list);
    }

    /**
     * Delegates to Kotlin's roundToInt, which throws for NaN.
     */
    public static final int roundToInt(double d) {
        return kotlin.math.MathKt.roundToInt(d);
    }

    /**
     * NaNs are dropped first. If no values remain, the result is NaN.
     */
    public static final double median(double[] values) {
        ArrayList list = new ArrayList();
        for (double d : values) {
            if (!Double.isNaN(d)) {
                list.add(Double.valueOf(d));
            }
        }
        double[] doubleArray = a4.k_2.L(list);
        return doubleArray.length == 0 ? Double.NaN : percentile(doubleArray, 50.0d);
    }

    public static final double percentileOfList(ArrayList<Double> list, double d) {
        return percentile(a4.k_2.L(list), d);
    }

    /**
     * Linear interpolation between the closest ranks. d is a percentage and must lie in 0..100,
     * otherwise the index goes out of bounds.
     */
    public static final double percentile(double[] a, double d) {
        Intrinsics.checkNotNullParameter(a, "a");
        int length = a.length;
        if (length == 0) {
            return Double.NaN;
        }
        // The input is sorted on a copy, so the caller's order is kept.
        double[] sorted = Arrays.copyOf(a, a.length);
        Intrinsics.checkNotNullExpressionValue(sorted, "copyOf(...)");
        if (sorted.length > 1) {
            Arrays.sort(sorted);
        }
        // Example: [1, 2, 3, 4] at 25 gives a position of 0.75, so the result is 1 + (2 - 1) *
        // 0.75 = 1.75.
        double d2 = (d / 100) * (length - 1);
        int lower = (int) Math.floor(d2);
        int upper = (int) Math.ceil(d2);
        double d3 = sorted[lower];
        return d3 + ((sorted[upper] - d3) * (d2 - lower));
    }

    public static final int roundHalfEven(double d) {
        double rounded = roundHalfUp(d);
        // An exact half that roundHalfUp sent to an odd number is moved down one. 2.5 goes 3 → 2
        // and -1.5 goes -1 → -2, while -2.5 already gives an even -2.
        if (Math.abs(d % 1) == 0.5d && rounded % 2 != 0.0d) {
            rounded -= 1;
        }
        return (int) rounded;
    }

    /**
     * d is the standard deviation of the kernel in samples.
     */
    public static final double[] gaussianSmooth(double[] a, double d) {
        Intrinsics.checkNotNullParameter(a, "a");
        int length = a.length;
        // A non-positive width or fewer than three samples returns an unsmoothed copy.
        if (d <= 0.0d || length < 3) {
            double[] copy = Arrays.copyOf(a, a.length);
            Intrinsics.checkNotNullExpressionValue(copy, "copyOf(...)");
            return copy;
        }
        // The kernel reaches three standard deviations each side; with d = 1 that is radius 3 and
        // 7 weights.
        int radius = (int) Math.ceil(3 * d);
        int i = (radius * 2) + 1;
        double[] kernel = new double[i];
        int i2 = -radius;
        double sum = 0.0d;
        if (i2 <= radius) {
            for (int i3 = i2; i3 <= radius; i3++) {
                double weight = Math.exp(Math.pow(i3 / d, 2) * (-0.5d));
                kernel[i3 + radius] = weight;
                sum += weight;
            }
        }
        // Normalising makes the weights sum to 1, so a constant input comes out unchanged.
        for (int i4 = 0; i4 < i; i4++) {
            kernel[i4] = kernel[i4] / sum;
        }
        double[] result = new double[length];
        for (int i5 = 0; i5 < length; i5++) {
            double d3 = 0.0d;
            if (i2 <= radius) {
                int i6 = i2;
                while (true) {
                    // Indices past either edge are clamped to the nearest sample, which repeats
                    // the edge value.
                    d3 += a[Math.min(length - 1, Math.max(0, i5 + i6))] * kernel[i6 + radius];
                    if (i6 == radius) {
                        break;
                    }
                    i6++;
                }
            }
            result[i5] = d3;
        }
        return result;
    }

    /**
     * Power mean with exponent -d over i2 values starting at index i.
     */
    public static final double powerMean(double[] values, int i, int i2, double d) {
        double d2 = 0.0d;
        for (int i3 = i; i3 < i + i2; i3++) {
            // Each value is floored at 0.05 before the power is taken, so zeros and negatives
            // cannot blow up.
            d2 += Math.pow(Math.max(values[i3], 0.05d), -d);
        }
        // Example: d = 1 over [1, 0.5] gives (1 + 2) / 2 = 1.5, then 1.5^-1 ≈ 0.667, which is the
        // harmonic mean.
        return Math.pow(d2 / i2, -1 / d);
    }

    /**
     * Population standard deviation: it divides by n, not n - 1.
     */
    public static final double standardDeviation(double[] values) {
        double average = mean(0, values.length, values);
        double d = 0.0d;
        for (double d2 : values) {
            double d3 = d2 - average;
            d += d3 * d3;
        }
        // An empty array gives NaN.
        return values.length == 0 ? Double.NaN : Math.sqrt(d / values.length);
    }

    /**
     * Truncates toward zero. Under Java casting rules NaN becomes 0 and out-of-range values
     * saturate.
     */
    public static final int toInt(double d) {
        return (int) d;
    }
}
