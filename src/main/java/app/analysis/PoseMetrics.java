/*
 * Turns per-frame pose keypoints, a per-frame motion series and the frame size into feature series
 * and timed events for one track. computeFeatures first builds the person box area and centre,
 * plus head size and head confidence. It then calls analyzeMotion, which derives a body scale;
 * raise, facing, hand-closeness and hold scores; searches joint series for repetitions; and emits
 * rep, flex, pose-hold and face-turn events into a SampleBuffer. computeFeatures adds walk-in
 * detection from growth in box area, trims repetitions after late walk-ins, builds periodicity and
 * approach series, and stores each result in the SeriesData it was given. Joints are read from one
 * flat array through jointX and jointY, with a NaN x marking a missing joint, and fps is fixed at
 * 3 in both methods.
 */
package app.analysis;

import kotlin.Pair;
import app.core.StatsKt;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Pose feature extraction over flat keypoint arrays laid out as
 * [frame x 19 joints x (x, y, confidence)].
 */
public abstract class PoseMetrics {
    // Joint name to its position in the per-frame joint block
    public static final LinkedHashMap<String, Integer> JOINT_INDEX;

    static {
        // The list order fixes each joint's slot within a frame's 19-joint block: head_joint is 0,
        // neck_1_joint 1, root 2, and the ears take 17 and 18. jointX and jointY rely on the same
        // count of 19.
        List<String> names = Arrays.asList("head_joint", "neck_1_joint", "root", "left_shoulder_1_joint",
                "right_shoulder_1_joint", "left_forearm_joint", "right_forearm_joint", "left_hand_joint",
                "right_hand_joint", "left_upLeg_joint", "right_upLeg_joint", "left_leg_joint", "right_leg_joint",
                "left_foot_joint", "right_foot_joint", "left_eye_joint", "right_eye_joint", "left_ear_joint",
                "right_ear_joint");
        // A LinkedHashMap keeps the names in slot order, so iterating JOINT_INDEX follows the
        // layout of the keypoint array.
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        for (int index = 0; index < names.size(); index++) {
            map.put(names.get(index), index);
        }
        JOINT_INDEX = map;
    }

    // Angle at vertex b formed by a-b-c (degrees)
    public static double angleBetween(double ax, double ay, double bx, double by, double cx, double cy) {
        // Both vectors start at the vertex b. For a=(1,0), b=(0,0), c=(0,1) the dot product is 0,
        // cos is 0 and the result is 90 degrees.
        double v1x = ax - bx;
        double v1y = ay - by;
        double v2x = cx - bx;
        double v2y = cy - by;
        double m1 = Math.hypot(v1x, v1y);
        // The 1e-09 term keeps the division finite when a or c sits on b; the zero dot product
        // then gives cos 0 and 90 degrees rather than NaN. Any NaN coordinate makes cosT NaN.
        double cosT = (v1y * v2y + v1x * v2x) / (Math.hypot(v2x, v2y) * m1 + 1e-09);
        // A missing joint in any of the three points yields NaN, which callers treat as an unknown
        // angle.
        if (Double.isNaN(cosT)) {
            return Double.NaN;
        }
        // Clamping to [-1, 1] keeps acos from returning NaN when rounding pushes the cosine just
        // past a limit. The result lies between 0 and 180 degrees.
        return Math.acos(Math.max(-1.0, Math.min(1.0, cosT))) * 180 / Math.PI;
    }

    /**
     * Requires track.series to hold a motion array, and reads keypoints, frame size and detections
     * from track. Every output is stored back into track fields rather than returned. Coverage is
     * read through track.getPersonArea() after personArea has been assigned, and it is indexed by
     * the same frame positions as motion and detections.
     */
    public static void computeFeatures(SeriesData track) {
        int frameCount = track.sampleRate;
        double[] keypoints = track.keypoints;
        int frameHeight = track.frameHeight;
        // Keypoint x values are divided by this width-to-height ratio before being used as
        // fractions of the frame width; y values are used unchanged.
        double aspect = (double) track.frameWidth / frameHeight;
        // Each per-frame box value starts as NaN so that frames with too few joints become gaps
        // for interpolation instead of zeros.
        double[] boxAreas = new double[frameCount];
        for (int frame = 0; frame < frameCount; frame++) {
            boxAreas[frame] = Double.NaN;
        }
        double[] centerXs = new double[frameCount];
        for (int frame = 0; frame < frameCount; frame++) {
            centerXs[frame] = Double.NaN;
        }
        double[] centerYs = new double[frameCount];
        for (int frame = 0; frame < frameCount; frame++) {
            centerYs[frame] = Double.NaN;
        }
        // Padded bounding box of the visible joints per frame
        for (int frame = 0; frame < frameCount; frame++) {
            double minX = Double.POSITIVE_INFINITY;
            double maxX = Double.NEGATIVE_INFINITY;
            double maxY = Double.NEGATIVE_INFINITY;
            int visible = 0;
            double minY = Double.POSITIVE_INFINITY;
            // A joint counts as visible when its x is not NaN. Its y is taken without a separate
            // check.
            for (int joint = 0; joint < 19; joint++) {
                double x = jointX(frame, joint, keypoints);
                if (!Double.isNaN(x)) {
                    double y = jointY(frame, joint, keypoints);
                    visible++;
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
            // At least four visible joints are needed for a box. Example with aspect 16/9: x from
            // 0.889 to 1.244 maps to left 0.5 and right 0.7, padX is 0.03, so x0 is 0.45 and x1 is
            // 0.75. A y range of 0.2 to 0.8 gives y0 0.108 and y1 0.856. The area is 0.748 * 0.3 *
            // 0.6, about 0.135, and the centre is (0.6, 0.482).
            if (visible >= 4) {
                double left = minX / aspect;
                double right = maxX / aspect;
                double spanY = maxY - minY;
                double padX = (right - left) * 0.15;
                // Each side is padded by 15 percent of the width plus 0.02 and clipped to the 0..1
                // frame. The top gets 12 percent of the height plus 0.02, the bottom only 6
                // percent plus 0.02.
                double x0 = Math.max(0.0, left - padX - 0.02);
                double x1 = Math.min(1.0, right + padX + 0.02);
                double y0 = Math.max(0.0, minY - 0.12 * spanY - 0.02);
                double y1 = Math.min(1.0, spanY * 0.06 + maxY + 0.02);
                // The width is shrunk to 60 percent before multiplying, so the stored area is 0.6
                // times the padded box's area.
                boxAreas[frame] = (y1 - y0) * ((x1 - x0) * 0.6);
                centerXs[frame] = (x0 + x1) / 2;
                centerYs[frame] = (y0 + y1) / 2;
            }
        }
        // Gaps from frames with fewer than four joints go through interpolateNaNs. Any value still
        // NaN afterwards becomes 0, so later logarithms and thresholds treat that frame as empty.
        double[] areas = StatsKt.interpolateNaNs(boxAreas);
        for (int frame = 0; frame < frameCount; frame++) {
            if (Double.isNaN(areas[frame])) {
                areas[frame] = 0.0;
            }
        }
        // Centres are interpolated but get no zero fill, so they may stay NaN; the walk-in filter
        // checks for that.
        double[] personCx = StatsKt.interpolateNaNs(centerXs);
        double[] personCy = StatsKt.interpolateNaNs(centerYs);
        track.personArea = areas;
        track.personCx = personCx;
        track.personCy = personCy;
        double[] headSizes = new double[frameCount];
        double[] headConfidences = new double[frameCount];
        // Frames without a visible head or without any eye keep the array default of 0 for both
        // head size and confidence.
        for (int frame = 0; frame < frameCount; frame++) {
            boolean leftEyeMissing = Double.isNaN(jointX(frame, jointIndex("left_eye_joint"), keypoints));
            boolean rightEyeMissing = Double.isNaN(jointX(frame, jointIndex("right_eye_joint"), keypoints));
            double eyeWeight = 0.7;
            if (!Double.isNaN(jointX(frame, jointIndex("head_joint"), keypoints)) && (!leftEyeMissing || !rightEyeMissing)) {
                double earSpan = Math.abs(jointX(frame, jointIndex("left_ear_joint"), keypoints)
                        - jointX(frame, jointIndex("right_ear_joint"), keypoints));
                double eyeSpan = Math.abs(jointX(frame, jointIndex("left_eye_joint"), keypoints)
                        - jointX(frame, jointIndex("right_eye_joint"), keypoints));
                // A missing ear makes the span NaN. It is then estimated as 2.2 times the eye
                // span, which is itself NaN when only one eye is visible.
                if (Double.isNaN(earSpan)) {
                    earSpan = eyeSpan * 2.2;
                }
                // Head size grows with the square of the span: a span of 0.1 with aspect 1 gives
                // 1.287 * 0.01 = 0.01287. A NaN that could not be resolved becomes 0.
                double headSize = 1.287 * earSpan * earSpan / aspect;
                if (Double.isNaN(headSize)) {
                    headSize = 0.0;
                }
                headSizes[frame] = headSize;
                // Confidences sit in the third slot of each joint triple, at (joint + frame * 19)
                // * 3 + 2, the same layout jointX and jointY read.
                Double[] confidences = new Double[3];
                int head = jointIndex("head_joint");
                int base = frame * 19;
                confidences[0] = keypoints[(head + base) * 3 + 2];
                confidences[1] = keypoints[(jointIndex("left_eye_joint") + base) * 3 + 2];
                confidences[2] = keypoints[(jointIndex("right_eye_joint") + base) * 3 + 2];
                // Only non-NaN confidences are averaged; if none remain the mean is 0.
                ArrayList<Double> present = new ArrayList<>();
                for (Double confidence : confidences) {
                    if (!Double.isNaN(confidence.doubleValue())) {
                        present.add(confidence);
                    }
                }
                double meanConfidence;
                if (!present.isEmpty()) {
                    double sum = 0.0;
                    for (int k = 0; k < present.size(); k++) {
                        sum += present.get(k).doubleValue();
                    }
                    meanConfidence = sum / present.size();
                } else {
                    meanConfidence = 0.0;
                }
                // Seeing both eyes keeps the full mean, while one eye cuts it to 70 percent.
                // Example: head 0.9, left eye 0.8 and a missing right eye with NaN confidence give
                // a mean of 0.85 and a stored 0.595.
                if (!leftEyeMissing && !rightEyeMissing) {
                    eyeWeight = 1.0;
                }
                headConfidences[frame] = meanConfidence * eyeWeight;
            }
        }
        track.faceArea = headSizes;
        track.faceConf = headConfidences;
        // Throws a NullPointerException when the track has no motion series.
        double[] motion = (double[]) Objects.requireNonNull(track.series.get("motion"));
        double[] coverage = track.getPersonArea();
        // analyzeMotion takes the person area computed above as coverage, so the box pass must run
        // first.
        SampleBuffer features = analyzeMotion(frameCount, keypoints, motion, coverage);
        double[] present = new double[frameCount];
        for (int frame = 0; frame < frameCount; frame++) {
            // A frame counts as occupied when the smoothed value from analyzeMotion is at least 5
            // or the detection value is positive. A NaN in either counts as not meeting it.
            present[frame] = !(features.smoothed[frame] >= 5.0) && !(track.getDetections()[frame] > 0.0) ? 0.0 : 1.0;
        }
        // Walk-ins are found from sustained growth in the person's box area. This rests on the
        // idea that someone stepping towards the camera looks larger.
        ArrayList<Event> walkIns = new ArrayList<>();
        int coverageLength = coverage.length;
        double[] logCoverage = new double[coverageLength];
        for (int frame = 0; frame < coverageLength; frame++) {
            // Area is floored at 0.004 before the logarithm so empty frames give a finite value
            // near -5.52 instead of negative infinity.
            logCoverage[frame] = Math.log(Math.max(coverage[frame], 0.004));
        }
        double fps = 3;
        double smoothingScale = 6;
        // With fps 3 and scale 6 the smoothing sigma is 0.4 frames. The same sigma is reused for
        // the approach series further down.
        double sigma = fps * 0.8 / smoothingScale;
        double[] smoothLog = StatsKt.gaussianSmooth(logCoverage, sigma);
        // The lookback is 9 frames, three seconds at the fixed rate of 3 frames per second.
        int lookback = (int) (fps * 3.0);
        // Growth of the person's size over the lookback window
        double[] rise = new double[coverageLength];
        // rise is the log growth since the smallest smoothed value in the last ten frames, the
        // current one included, so it is never negative. A rise of log 2 means the area doubled.
        for (int frame = 0; frame < coverageLength; frame++) {
            double floor = Double.POSITIVE_INFINITY;
            for (int k = Math.max(0, frame - lookback); k <= frame; k++) {
                floor = Math.min(floor, smoothLog[k]);
            }
            rise[frame] = smoothLog[frame] - floor;
        }
        // The call is passed log(2.2), which corresponds to a 2.2-fold growth in area, and max(1,
        // 6) = 6 frames, two seconds at 3 fps.
        int[] risePeaks = (int[]) StatsKt.findPeaks(rise, Math.log(2.2), Math.max(1, (int) (fps * 2.0)), null, 8).d;
        // Candidates are collected first and filtered further down against presence and position,
        // once personCx has been set.
        ArrayList<Event> candidates = new ArrayList<>();
        for (int peak : risePeaks) {
            // A person already filling more than 85 percent of the frame moves the peak back (int)
            // 1.5 = 1 frame. Peaks whose area is below 0.06 are dropped.
            if (coverage[peak] > 0.85) {
                peak = Math.max(0, peak - (int) (fps * 0.5));
            }
            if (!(coverage[peak] < 0.06)) {
                // Strength maps rise onto 0..1 against a five-fold growth: log 2.2 over log 5 is
                // about 0.49. Confidence scales it by 0.6 to 1.0 from the mean motion over the
                // lookback, which saturates at 0.3. A mean motion of 0.15 gives a factor of 0.8,
                // so confidence is about 0.39.
                double strength = StatsKt.clamp01(rise[peak] / Math.log(5.0));
                int from = peak - lookback;
                double confidence = (StatsKt.clamp01(StatsKt.mean(Math.max(0, from), peak + 1, motion) / 0.3) * 0.4 + 0.6)
                        * strength;
                // The frame with the smallest smoothed log area in the lookback marks where the
                // growth started. The event time is halfway between it and the peak, in seconds.
                int lowest = Math.max(0, from);
                double lowestValue = Double.POSITIVE_INFINITY;
                for (int k = Math.max(0, from); k <= peak; k++) {
                    if (smoothLog[k] < lowestValue) {
                        lowest = k;
                        lowestValue = smoothLog[k];
                    }
                }
                candidates.add(new Event((lowest + peak) / 2.0 / fps, "walk_in", confidence, 0, 0.0, 0, peak / fps,
                        lowest / fps, 120));
            }
        }
        // A candidate survives only if three conditions hold. The person must be present in at
        // least 40 percent of the frames from three before to one after it. Its centre x must be
        // known and within 0.15..0.85 of the width. Its arriveTime and fromValue must be at least
        // 0.8 seconds apart.
        for (Event candidate : candidates) {
            // The time is converted back to a frame and capped at the last frame so personCx and
            // present are not read past their end.
            int index = Math.min(frameCount - 1, StatsKt.toInt(candidate.arriveTime * fps));
            double centerX = track.personCx[index];
            int from = Math.max(0, index - 3);
            int to = index + 2;
            if (!(StatsKt.mean(from, Math.min(frameCount, to), present) < 0.4) && !Double.isNaN(centerX)
                    && centerX >= 0.15 && centerX <= 0.85 && !(candidate.arriveTime - candidate.fromValue < 0.8)) {
                // Accepted walk-ins are copied with position halved when their t is below 0.6.
                walkIns.add(Event.copyWith(candidate, candidate.position * (candidate.t < 0.6 ? 0.5 : 1.0), null,
                        507));
            }
        }
        // events refers to features.extras itself until a late walk-in causes a filtered copy to
        // replace it.
        ArrayList<Event> events = features.extras;
        ArrayList<Event> repEvents = new ArrayList<>();
        // Only rep_peak and rep_turn events take part in the late-walk-in check. Flex, pose_hold
        // and face_turn events pass through untouched.
        for (Event event : events) {
            if (!Objects.equals(event.kind, "rep_peak") && !Objects.equals(event.kind, "rep_turn")) {
                continue;
            }
            repEvents.add(event);
        }
        // Drop repetitions that happen after someone walks in during the second half
        if (!repEvents.isEmpty()) {
            // The midpoint averages the first rep event's time and the time of the Event returned
            // by a4.k_2.A. Walk-ins whose fromValue lies past it count as late.
            double midpoint = (repEvents.get(0).t + ((Event) a4.k_2.A(repEvents)).t) / 2;
            ArrayList<Event> lateWalkIns = new ArrayList<>();
            for (Event walkIn : walkIns) {
                if (walkIn.fromValue > midpoint) {
                    lateWalkIns.add(walkIn);
                }
            }
            ArrayList<Double> lateStarts = new ArrayList<>();
            for (Event walkIn : lateWalkIns) {
                lateStarts.add(Double.valueOf(walkIn.fromValue));
            }
            if (!lateStarts.isEmpty()) {
                // Events other than rep_peak and rep_turn are all kept. Rep events are kept only
                // when their time is before the cutoff.
                double cutoff = a4.k_2.D(lateStarts);
                ArrayList<Event> kept = new ArrayList<>();
                for (Event event : events) {
                    if (!Objects.equals(event.kind, "rep_peak") && !Objects.equals(event.kind, "rep_turn")
                            || event.t < cutoff) {
                        kept.add(event);
                    }
                }
                // The repetition range is clipped to end at the cutoff frame: a cutoff of 20
                // seconds caps its end at frame 60. The start is left as it was.
                int[] currentRange = features.indices;
                if (currentRange != null) {
                    features.indices = new int[]{currentRange[0], Math.min(currentRange[1], (int) (cutoff * fps))};
                }
                events = kept;
            }
        }
        // Local periodicity of the motion signal from windowed autocorrelation
        int motionLength = motion.length;
        // Motion is smoothed with sigma 1.5 / 6 = 0.25 frames. Each frame uses a window of up to
        // 25 frames, 12 either side, and lags from 2 to 12 frames.
        double halfSecond = fps * 0.5;
        double[] smoothMotion = StatsKt.gaussianSmooth(motion, halfSecond / smoothingScale);
        int halfWindow = (int) (8.0 * fps / 2);
        int minLag = Math.max(2, (int) (fps * 0.7));
        int maxLag = (int) (4.0 * fps);
        double[] periodicity = new double[motionLength];
        for (int frame = 0; frame < motionLength; frame++) {
            // The window is clipped at the series ends, so edge frames get fewer than 25 samples.
            int from = Math.max(0, frame - halfWindow);
            int to = Math.min(motionLength, frame + halfWindow + 1);
            double mean = StatsKt.mean(from, to, smoothMotion);
            int size = to - from;
            double[] centred = new double[size];
            for (int k = 0; k < size; k++) {
                centred[k] = smoothMotion[from + k] - mean;
            }
            // Windows shorter than 6 frames, or nearly flat ones, keep a periodicity of 0.
            if (size >= minLag * 2 + 2 && !(StatsKt.standardDeviation(centred) < 1e-06)) {
                // Each lag gets a raw sum of products, which is then divided by the lag-0 sum. Lag
                // 0 therefore comes out near 1, and the other lags are measured against it.
                double[] autocorrelation = new double[size];
                for (int lag = 0; lag < size; lag++) {
                    double sum = 0.0;
                    for (int k = 0; k + lag < size; k++) {
                        sum = centred[k] * centred[k + lag] + sum;
                    }
                    autocorrelation[lag] = sum;
                }
                double norm = autocorrelation[0] + 1e-09;
                for (int lag = 0; lag < size; lag++) {
                    autocorrelation[lag] /= norm;
                }
                // Lags are only searched when the largest usable lag exceeds minLag. lagLimit is
                // raised by one and passed with minLag and the autocorrelation to a4.i_2.f.
                int lagLimit = Math.min(maxLag, size - 1);
                if (lagLimit > minLag) {
                    lagLimit++;
                    double[] lags = a4.i_2.f(minLag, lagLimit, autocorrelation);
                    int[] lagPeaks = (int[]) StatsKt.findPeaks(lags, null, null, null, 14).d;
                    double bestCorrelation;
                    // With no peaks the best correlation is 0. Otherwise it is the largest value
                    // at any returned index.
                    if (lagPeaks.length == 0) {
                        bestCorrelation = 0.0;
                    } else {
                        bestCorrelation = lags[lagPeaks[0]];
                        for (int k = 1; k < lagPeaks.length; k++) {
                            bestCorrelation = Math.max(bestCorrelation, lags[lagPeaks[k]]);
                        }
                    }
                    ArrayList<Double> active = new ArrayList<>();
                    // Coverage is read over the same window, so it must be at least as long as
                    // motion.
                    for (int k = from; k < to; k++) {
                        double value = coverage[k];
                        if (value > 0.005) {
                            active.add(Double.valueOf(value));
                        }
                    }
                    // Periodicity is reported only when over 80 percent of the window has area
                    // above 0.005 and the ratio of the 90th to the 10th percentile of those areas
                    // is under 1.8. This excludes windows where the person's size changes a lot.
                    // The correlation then maps 0.2..0.6 onto 0..1, so a best correlation of 0.5
                    // gives 0.75.
                    periodicity[frame] = !active.isEmpty() && (double) active.size() / size > 0.8
                            && StatsKt.percentileOfList(active, 90.0)
                                    / Math.max(0.0001, StatsKt.percentileOfList(active, 10.0)) < 1.8
                            ? StatsKt.clamp01((bestCorrelation - 0.2) / 0.4)
                            : 0.0;
                }
            }
        }
        // Smoothed with sigma 0.5 frames; this becomes the rhythm series.
        double[] periodicSmooth = StatsKt.gaussianSmooth(periodicity, fps * 1.0 / smoothingScale);
        int[] repRange = features.indices;
        double[] repWindow;
        // With a repetition range and a ratio of at least 0.35, the window is 1 inside the range
        // shrunk by a fifth of a period at each end. It falls to 0 over 1.5 frames outside that,
        // but never below half the rhythm value. Example: range [10, 40] and a 2-second period
        // give 6 frames, pad 1.2, lo 11.2 and hi 38.8. Frame 10 then gets 1 - 1.2 / 1.5 = 0.2, and
        // frame 9 gets 0 unless the rhythm term is larger.
        if (repRange != null && features.ratio >= 0.35) {
            Double period = features.threshold;
            // A null period counts as one second.
            double periodFrames = (period != null ? period.doubleValue() : 1.0) * fps;
            double rangeStart = repRange[0];
            double pad = periodFrames * 0.2;
            double lo = rangeStart + pad;
            double hi = repRange[1] - pad;
            repWindow = new double[frameCount];
            for (int frame = 0; frame < frameCount; frame++) {
                double half = periodicSmooth[frame] * 0.5;
                double position = frame;
                repWindow[frame] = Math.max(half, StatsKt.clamp01(1 - Math.max(lo - position, position - hi) / halfSecond));
            }
        } else {
            repWindow = periodicSmooth;
        }
        // Uses the same floored log area and sigma as the walk-in pass, recomputed over frameCount
        // frames.
        double[] frameLogCoverage = new double[frameCount];
        for (int frame = 0; frame < frameCount; frame++) {
            frameLogCoverage[frame] = Math.log(Math.max(coverage[frame], 0.004));
        }
        double[] smoothFrameLog = StatsKt.gaussianSmooth(frameLogCoverage, sigma);
        int slopeLength = smoothFrameLog.length;
        double[] slope = new double[slopeLength];
        // Central differences are used inside and one-sided ones at the two ends. With fewer than
        // two frames the slope stays all 0.
        if (slopeLength >= 2) {
            slope[0] = smoothFrameLog[1] - smoothFrameLog[0];
            int last = slopeLength - 1;
            slope[last] = smoothFrameLog[last] - smoothFrameLog[slopeLength - 2];
            for (int k = 1; k < last; k++) {
                slope[k] = (smoothFrameLog[k + 1] - smoothFrameLog[k - 1]) / 2;
            }
        }
        double[] riseSpeeds = new double[frameCount];
        for (int frame = 0; frame < frameCount; frame++) {
            // Approach speed maps a log growth of 0.2 per frame, 0.6 per second, to 1, so a slope
            // of 0.1 per frame gives 0.5. Shrinking gives 0, and frames with area at or below 0.01
            // are forced to 0.
            riseSpeeds[frame] = StatsKt.clamp01(slope[frame] * fps / 0.6) * (coverage[frame] > 0.01 ? 1 : 0);
        }
        // flex receives the array analyzeMotion filled with raise scores through result.times.
        // front receives the face-centring array written into result.lows, and hold the hold array
        // written into result.highs.
        track.poseSeen = features.smoothed;
        track.flex = features.times;
        track.facing = features.values;
        track.hands = features.weights;
        track.approach = riseSpeeds;
        track.front = features.lows;
        track.hold = features.highs;
        // When analyzeMotion found no repetitions or had no usable scale, these fields keep
        // whatever the SampleBuffer held before, since it never set them.
        track.repCount = features.count;
        track.repConfidence = features.ratio;
        track.repSeries = features.label;
        // events is either features.extras itself or its filtered copy when a late walk-in cut off
        // repetitions.
        track.events = events;
        track.walkIns = walkIns;
        track.rhythm = periodicSmooth;
        track.inset = repWindow;
    }

    /**
     * Returns NaN when any coordinate is NaN, which callers use as the missing-joint marker.
     */
    public static double distance(double ax, double ay, double bx, double by) {
        return Math.hypot(ax - bx, ay - by);
    }

    /**
     * Passes the name and JOINT_INDEX to a4.x_2.a and reads the result as an int. Every name used
     * in this class is one of the 19 keys.
     */
    public static int jointIndex(String name) {
        return ((Number) a4.x_2.a(name, JOINT_INDEX)).intValue();
    }

    /**
     * Builds a SampleBuffer for frameCount frames from the keypoints. Motion and coverage are read
     * by frame index, so both must reach frameCount. Without a usable body scale only the joint
     * counts are set.
     */
    public static SampleBuffer analyzeMotion(int frameCount, double[] keypoints, double[] motion, double[] coverage) {
        Double zero = 0.0;
        double[] neckX = new double[frameCount];
        double[] neckY = new double[frameCount];
        double[] rootY = new double[frameCount];
        double[] torsoLengths = new double[frameCount];
        double[] shoulderWidths = new double[frameCount];
        for (int frame = 0; frame < frameCount; frame++) {
            // Neck and root positions are kept per frame because hand offsets, height series and
            // the drift test are measured against them.
            neckX[frame] = jointX(frame, jointIndex("neck_1_joint"), keypoints);
            neckY[frame] = jointY(frame, jointIndex("neck_1_joint"), keypoints);
            rootY[frame] = jointY(frame, jointIndex("root"), keypoints);
            // Torso length and shoulder width come out NaN whenever either end joint is missing.
            torsoLengths[frame] = distance(neckX[frame], neckY[frame], jointX(frame, jointIndex("root"), keypoints),
                    jointY(frame, jointIndex("root"), keypoints));
            shoulderWidths[frame] = distance(jointX(frame, jointIndex("left_shoulder_1_joint"), keypoints),
                    jointY(frame, jointIndex("left_shoulder_1_joint"), keypoints),
                    jointX(frame, jointIndex("right_shoulder_1_joint"), keypoints),
                    jointY(frame, jointIndex("right_shoulder_1_joint"), keypoints));
        }
        // Counts visible joints, those with a non-NaN x, per frame. The counts are passed to
        // setSmoothed and compared with 5 in computeFeatures.
        double[] jointCounts = new double[frameCount];
        for (int frame = 0; frame < frameCount; frame++) {
            int visible = 0;
            for (int joint = 0; joint < 19; joint++) {
                if (!Double.isNaN(jointX(frame, joint, keypoints))) {
                    visible++;
                }
            }
            jointCounts[frame] = visible;
        }
        // Body scale: median of torso lengths and widened shoulder widths
        ArrayList<Double> references = new ArrayList<>();
        int torsoCount = 0;
        for (int frame = 0; frame < frameCount; frame++) {
            if (!Double.isNaN(torsoLengths[frame])) {
                references.add(Double.valueOf(torsoLengths[frame]));
                torsoCount++;
            }
        }
        int shoulderCount = 0;
        for (int frame = 0; frame < frameCount; frame++) {
            if (!Double.isNaN(shoulderWidths[frame])) {
                // Shoulder width is multiplied by 1.6 so it lands on a torso-like scale before
                // both kinds share one median. Example: torso lengths 0.30, 0.31 and 0.32 plus
                // shoulder widths 0.19 and 0.20 (0.304 and 0.32) give a median of 0.31.
                references.add(Double.valueOf(shoulderWidths[frame] * 1.6));
                shoulderCount++;
            }
        }
        double scale;
        // At least four measurements are required; with three or fewer the scale is NaN.
        if (torsoCount + shoulderCount > 3) {
            scale = StatsKt.median(references);
        } else {
            scale = Double.NaN;
        }
        for (int frame = 0; frame < frameCount; frame++) {
            double count = jointCounts[frame];
        }
        SampleBuffer result = new SampleBuffer(frameCount);
        Double.isNaN(scale);
        result.setSmoothed(jointCounts);
        // A NaN scale, or one under 0.02, skips all feature work, since every distance below is
        // divided by it.
        if (!Double.isNaN(scale) && !(scale < 0.02)) {
            // fps is fixed at 3 here too, and every threshold given in seconds below converts with
            // it.
            double fps = 3;
            HashMap<String, double[]> seriesByName = new HashMap<>();
            HashMap<String, double[]> zoneBySide = new HashMap<>();
            HashMap<String, double[]> offsetBySide = new HashMap<>();
            for (String side : new String[]{"left", "right"}) {
                int shoulder = jointIndex(side + "_shoulder_1_joint");
                int elbow = jointIndex(side + "_forearm_joint");
                int wrist = jointIndex(side + "_hand_joint");
                int hip = jointIndex(side + "_upLeg_joint");
                int knee = jointIndex(side + "_leg_joint");
                int ankle = jointIndex(side + "_foot_joint");
                double[] handY = new double[frameCount];
                double[] handX = new double[frameCount];
                double[] elbowAngles = new double[frameCount];
                double[] kneeAngles = new double[frameCount];
                double[] inZone = new double[frameCount];
                // Offsets are stored interleaved, x at 2 * frame and y at 2 * frame + 1, in units
                // of body scale from the neck.
                double[] offsets = new double[frameCount * 2];
                for (int frame = 0; frame < frameCount; frame++) {
                    double sx = jointX(frame, shoulder, keypoints);
                    double sy = jointY(frame, shoulder, keypoints);
                    double ex = jointX(frame, elbow, keypoints);
                    double ey = jointY(frame, elbow, keypoints);
                    double wx = jointX(frame, wrist, keypoints);
                    double wy = jointY(frame, wrist, keypoints);
                    // Hand position is taken relative to the neck and divided by scale so bodies
                    // of different size give comparable values.
                    handY[frame] = (wy - neckY[frame]) / scale;
                    handX[frame] = (wx - neckX[frame]) / scale;
                    double angle = angleBetween(sx, sy, ex, ey, wx, wy);
                    // Angles are rescaled from degrees to 0..2.2: 180 degrees becomes 2.2 and 90
                    // degrees becomes 1.1.
                    elbowAngles[frame] = angle / 180 * 2.2;
                    kneeAngles[frame] = angleBetween(jointX(frame, hip, keypoints), jointY(frame, hip, keypoints),
                            jointX(frame, knee, keypoints), jointY(frame, knee, keypoints),
                            jointX(frame, ankle, keypoints), jointY(frame, ankle, keypoints)) / 180 * 2.2;
                    double elbowDy = ey - sy;
                    double elbowDx = ex - sx;
                    // A head with no y is placed half a scale above the neck. Smaller y counts as
                    // higher in the raised test.
                    double headY = jointY(frame, jointIndex("head_joint"), keypoints);
                    if (Double.isNaN(headY)) {
                        headY = neckY[frame] - scale * 0.5;
                    }
                    double headX = jointX(frame, jointIndex("head_joint"), keypoints);
                    double headRawY = jointY(frame, jointIndex("head_joint"), keypoints);
                    boolean nearHead;
                    // With no head x the proximity test passes. Otherwise the wrist must be closer
                    // to the head than 1.15 times the elbow's distance to it.
                    if (Double.isNaN(headX)) {
                        nearHead = true;
                    } else {
                        nearHead = distance(wx, wy, headX, headRawY) < distance(ex, ey, headX, headRawY) * 1.15;
                    }
                    // Hand raised above shoulder and head with a bent elbow
                    boolean raised = Math.abs(elbowDy) < scale * 0.12 + Math.abs(elbowDx) * 0.9
                            && ey < scale * 0.35 + sy && angle > 25.0 && angle < 125.0
                            && wy < ey - scale * 0.1 && wy < headY - scale * 0.15 && nearHead;
                    // The raised test needs the upper arm roughly level, with a vertical offset
                    // under 0.12 scale plus 0.9 of the horizontal one. The elbow may sit at most
                    // 0.35 scale below the shoulder, and the elbow angle must be between 25 and
                    // 125 degrees. The wrist must be at least 0.1 scale above the elbow and 0.15
                    // scale above the head. An unknown angle leaves the frame NaN rather than 0,
                    // which spread treats as missing.
                    inZone[frame] = Double.isNaN(angle) ? Double.NaN : raised ? 1.0 : 0.0;
                    int base = frame * 2;
                    offsets[base] = (wx - neckX[frame]) / scale;
                    offsets[base + 1] = (wy - neckY[frame]) / scale;
                }
                seriesByName.put(side + "_hand_y", handY);
                seriesByName.put(side + "_hand_x", handX);
                seriesByName.put(side + "_elbow", elbowAngles);
                seriesByName.put(side + "_knee", kneeAngles);
                zoneBySide.put(side, inZone);
                offsetBySide.put(side, offsets);
            }
            // Neck and root heights join the hand and angle series, giving ten candidate series in
            // the order listed in seriesNames.
            double[] neckSeries = new double[frameCount];
            for (int frame = 0; frame < frameCount; frame++) {
                neckSeries[frame] = neckY[frame] / scale;
            }
            seriesByName.put("neck_y", neckSeries);
            double[] rootSeries = new double[frameCount];
            for (int frame = 0; frame < frameCount; frame++) {
                rootSeries[frame] = rootY[frame] / scale;
            }
            seriesByName.put("root_y", rootSeries);
            List<String> seriesNames = Arrays.asList("left_hand_y", "left_hand_x", "left_elbow", "left_knee",
                    "right_hand_y", "right_hand_x", "right_elbow", "right_knee", "neck_y", "root_y");
            // Writes straight into result.lows, which computeFeatures later stores as track.front.
            double[] faceTurnScores = result.lows;
            for (int frame = 0; frame < frameCount; frame++) {
                boolean bothEyes = !Double.isNaN(jointX(frame, jointIndex("left_eye_joint"), keypoints))
                        && !Double.isNaN(jointX(frame, jointIndex("right_eye_joint"), keypoints));
                // Facing grows with shoulder width relative to scale: 0.3 maps to 0 and 0.75 to 1,
                // so 0.6 gives about 0.67. It is kept in full when both eyes are visible and cut
                // to 40 percent otherwise.
                double facing = StatsKt.clamp01((shoulderWidths[frame] / scale - 0.3) / 0.45);
                double[] facingScores = result.getValues();
                if (Double.isNaN(facing)) {
                    facing = 0.0;
                }
                facingScores[frame] = ((bothEyes ? 1 : 0) * 0.6 + 0.4) * facing;
                // Three gaps are measured: left hand to right elbow, right hand to left elbow, and
                // hand to hand. Gaps that are NaN are left out before a4.k_2.D gives the value
                // used; with none left the value is NaN.
                Double[] handGaps = new Double[3];
                double leftHandX = jointX(frame, jointIndex("left_hand_joint"), keypoints);
                double leftHandY = jointY(frame, jointIndex("left_hand_joint"), keypoints);
                double rightHandX = jointX(frame, jointIndex("right_hand_joint"), keypoints);
                double rightHandY = jointY(frame, jointIndex("right_hand_joint"), keypoints);
                double leftElbowX = jointX(frame, jointIndex("left_forearm_joint"), keypoints);
                double leftElbowY = jointY(frame, jointIndex("left_forearm_joint"), keypoints);
                handGaps[0] = distance(leftHandX, leftHandY, jointX(frame, jointIndex("right_forearm_joint"), keypoints),
                        jointY(frame, jointIndex("right_forearm_joint"), keypoints));
                handGaps[1] = distance(rightHandX, rightHandY, leftElbowX, leftElbowY);
                handGaps[2] = distance(leftHandX, leftHandY, rightHandX, rightHandY);
                ArrayList<Double> presentGaps = new ArrayList<>();
                for (Double gap : handGaps) {
                    if (!Double.isNaN(gap.doubleValue())) {
                        presentGaps.add(gap);
                    }
                }
                double closestGap;
                if (!presentGaps.isEmpty()) {
                    closestGap = a4.k_2.D(presentGaps);
                } else {
                    closestGap = Double.NaN;
                }
                // lowestHand takes the larger y of the two hands, or the only one known. With
                // neither hand it is NaN, and the below-neck flag becomes 0.
                double lowestHand;
                if (Double.isNaN(leftHandY)) {
                    lowestHand = rightHandY;
                } else if (Double.isNaN(rightHandY)) {
                    lowestHand = leftHandY;
                } else {
                    lowestHand = Math.max(leftHandY, rightHandY);
                }
                int belowNeck = lowestHand > neckY[frame] ? 1 : 0;
                // Closeness is 1 at a gap of 0.3 scale or less and 0 at 0.8 or more, so 0.55 gives
                // 0.5. It counts only when the lower hand is below the neck.
                double closeness = StatsKt.clamp01(1 - (closestGap / scale - 0.3) / 0.5);
                double[] closeHandsScores = result.getWeights();
                if (Double.isNaN(closeness)) {
                    closeness = 0.0;
                }
                closeHandsScores[frame] = closeness * belowNeck;
                // How centred the head is between the eyes
                double headX = jointX(frame, jointIndex("head_joint"), keypoints);
                double leftEyeX = jointX(frame, jointIndex("left_eye_joint"), keypoints);
                double rightEyeX = jointX(frame, jointIndex("right_eye_joint"), keypoints);
                double eyeSpan = Math.abs(leftEyeX - rightEyeX);
                // Centring is 1 with the head midway between the eyes and 0 once the head is half
                // the eye span off-centre. The 0.0001 floor avoids dividing by a zero span.
                double centred = StatsKt.clamp01(1 - Math.abs(headX - (leftEyeX + rightEyeX) / 2) * 2
                        / Math.max(eyeSpan, 0.0001));
                boolean oneEye = !Double.isNaN(leftEyeX) != !Double.isNaN(rightEyeX);
                // The computed value stands only when both eyes and the head are visible. Exactly
                // one eye gives 0.2, and every other case gives 0.
                if (bothEyes && !Double.isNaN(headX)) {
                    if (Double.isNaN(centred)) {
                        centred = 0.0;
                    }
                } else if (oneEye) {
                    centred = 0.2;
                } else {
                    centred = 0.0;
                }
                faceTurnScores[frame] = centred;
            }
            double[] armUp = new double[frameCount];
            // armUp is 1 when either arm counts as up: the hand above its shoulder, or an elbow
            // angle under 120 degrees with the hand above the elbow. A NaN angle gives 0 even if
            // the hand is above the shoulder.
            for (String side : new String[]{"left", "right"}) {
                int shoulder = jointIndex(side + "_shoulder_1_joint");
                int elbow = jointIndex(side + "_forearm_joint");
                int hand = jointIndex(side + "_hand_joint");
                for (int frame = 0; frame < frameCount; frame++) {
                    double angle = angleBetween(jointX(frame, shoulder, keypoints), jointY(frame, shoulder, keypoints),
                            jointX(frame, elbow, keypoints), jointY(frame, elbow, keypoints),
                            jointX(frame, hand, keypoints), jointY(frame, hand, keypoints));
                    boolean up = jointY(frame, hand, keypoints) < jointY(frame, shoulder, keypoints)
                            || angle < 120.0 && jointY(frame, hand, keypoints) < jointY(frame, elbow, keypoints);
                    armUp[frame] = Math.max(armUp[frame], Double.isNaN(angle) || !up ? 0.0 : 1.0);
                }
            }
            // Motion is judged against its 75th percentile, with 1e-06 added so the reference is
            // never zero. An empty motion array uses 1.0.
            double motionReference = motion.length == 0 ? 1.0 : StatsKt.percentile(motion, 75.0) + 1e-06;
            // Writes into result.highs, stored by computeFeatures as track.hold.
            double[] holdScores = result.highs;
            for (int frame = 0; frame < frameCount; frame++) {
                // Uprightness uses raw torso length, not scale: 0.1 maps to 0 and 0.22 or more to
                // 1, and a missing torso counts as 0. Stillness is 1 at zero motion and 0 at or
                // above the reference.
                double upright = StatsKt.clamp01(((Double.isNaN(torsoLengths[frame]) ? 0.0 : torsoLengths[frame]) - 0.1) / 0.12);
                double stillness = 1 - StatsKt.clamp01(motion[frame] / motionReference);
                holdScores[frame] = armUp[frame] * upright * stillness;
            }
            double[] leftZoneSource = Objects.requireNonNull(zoneBySide.get("left"));
            // The zone arrays are copied, so the spread-arms reset below does not change the
            // arrays held in zoneBySide.
            double[] leftZone = Arrays.copyOf(leftZoneSource, leftZoneSource.length);
            double[] rightZoneSource = Objects.requireNonNull(zoneBySide.get("right"));
            double[] rightZone = Arrays.copyOf(rightZoneSource, rightZoneSource.length);
            double[] leftOffsets = Objects.requireNonNull(offsetBySide.get("left"));
            double[] rightOffsets = Objects.requireNonNull(offsetBySide.get("right"));
            // Arms spread wide above the shoulders are not a single raised hand
            for (int frame = 0; frame < frameCount; frame++) {
                double leftHandX = jointX(frame, jointIndex("left_hand_joint"), keypoints);
                double leftHandY = jointY(frame, jointIndex("left_hand_joint"), keypoints);
                double rightHandX = jointX(frame, jointIndex("right_hand_joint"), keypoints);
                double rightHandY = jointY(frame, jointIndex("right_hand_joint"), keypoints);
                boolean spreadOut;
                // Arms count as spread when the hands are within 0.3 scale in height, more than
                // one scale apart, and both at least 0.1 scale above their shoulders. Any NaN
                // makes a comparison false, so a missing hand never counts as spread.
                if (Math.abs(leftHandY - rightHandY) < scale * 0.3
                        && distance(leftHandX, leftHandY, rightHandX, rightHandY) > scale * 1.0) {
                    double leftShoulderY = jointY(frame, jointIndex("left_shoulder_1_joint"), keypoints);
                    double margin = scale * 0.1;
                    spreadOut = leftHandY < leftShoulderY - margin
                            && rightHandY < jointY(frame, jointIndex("right_shoulder_1_joint"), keypoints) - margin;
                } else {
                    spreadOut = false;
                }
                // Both sides are cleared only when exactly one side is in the zone. Frames with
                // both sides raised keep them.
                boolean oneRaised = (Double.isNaN(leftZone[frame]) ? 0.0 : leftZone[frame])
                        + (Double.isNaN(rightZone[frame]) ? 0.0 : rightZone[frame]) == 1.0;
                if (spreadOut && oneRaised) {
                    leftZone[frame] = 0.0;
                    rightZone[frame] = 0.0;
                }
            }
            // spread lets each raised frame cover up to two adjacent frames whose zone value is
            // NaN.
            double[] leftRaise = spread(frameCount, leftZone);
            double[] rightRaise = spread(frameCount, rightZone);
            double[] raiseScores = result.times;
            for (int frame = 0; frame < frameCount; frame++) {
                // One raised hand scores 0.85 and both raised score 1.0, so either meets the flex
                // threshold of 0.6.
                double dominant = Math.max(leftRaise[frame], rightRaise[frame]) * 0.85;
                raiseScores[frame] = Math.min(leftRaise[frame], rightRaise[frame]) * 0.15 + dominant;
            }
            // Position of the raised hand relative to the neck
            double[] handOffsets = new double[frameCount * 2];
            for (int frame = 0; frame < frameCount; frame++) {
                double[] source;
                // When both sides are raised, the left hand's offset is used.
                if (leftRaise[frame] > 0.0) {
                    source = leftOffsets;
                } else if (rightRaise[frame] > 0.0) {
                    source = rightOffsets;
                } else {
                    source = null;
                }
                int base = frame * 2;
                handOffsets[base] = source != null ? source[base] : Double.NaN;
                base++;
                handOffsets[base] = source != null ? source[base] : Double.NaN;
            }
            // Search every series for the most regular run of repetitions
            Summary best = null;
            // Each candidate series is judged on its own, and only the highest-scoring run across
            // all series and both signs is kept.
            for (String seriesName : seriesNames) {
                double[] series = Objects.requireNonNull(seriesByName.get(seriesName));
                int validCount = 0;
                for (double value : series) {
                    if (!Double.isNaN(value)) {
                        validCount++;
                    }
                }
                // A series needs at least 40 percent non-NaN frames to be searched.
                if (frameCount == 0 || (double) validCount / frameCount < 0.4) {
                    continue;
                }
                double[] filled = StatsKt.interpolateNaNs(series);
                boolean[] valid = new boolean[frameCount];
                for (int frame = 0; frame < frameCount; frame++) {
                    valid[frame] = !Double.isNaN(filled[frame]);
                }
                // Values interpolation could not fill are replaced by the median of the filled
                // series. valid still marks them, so peaks there are ignored.
                double fill = StatsKt.median(filled);
                double[] complete = new double[frameCount];
                for (int frame = 0; frame < frameCount; frame++) {
                    complete[frame] = Double.isNaN(filled[frame]) ? fill : filled[frame];
                }
                // Light smoothing, sigma 0.25 frames, removes jitter. Subtracting a heavy smooth,
                // sigma 9 frames or three seconds, removes slow drift and leaves the
                // back-and-forth movement.
                double[] smoothed = StatsKt.gaussianSmooth(complete, fps * 0.5 / 6);
                double[] trend = StatsKt.gaussianSmooth(smoothed, fps * 3.0);
                double[] detrended = new double[frameCount];
                for (int frame = 0; frame < frameCount; frame++) {
                    detrended[frame] = smoothed[frame] - trend[frame];
                }
                ArrayList<Double> validValues = new ArrayList<>();
                for (int frame = 0; frame < frameCount; frame++) {
                    if (valid[frame]) {
                        validValues.add(Double.valueOf(detrended[frame]));
                    }
                }
                // Amplitude is the spread from the 5th to the 95th percentile of the detrended
                // valid values. Series moving less than 0.1 are skipped.
                double amplitude = StatsKt.percentileOfList(validValues, 95.0) - StatsKt.percentileOfList(validValues, 5.0);
                if (amplitude < 0.1) {
                    continue;
                }
                // Both signs are searched, so either direction of the movement can supply the
                // repetition peaks.
                for (int sign : new int[]{1, -1}) {
                    double[] signed = new double[frameCount];
                    for (int frame = 0; frame < frameCount; frame++) {
                        signed[frame] = sign * detrended[frame];
                    }
                    // The call is given max(1, round(1.8)) = 2 frames and 35 percent of the
                    // amplitude. Only peaks at valid frames are kept, together with the value at
                    // the same position in found.e.
                    androidx.emoji2.text.r_2 found = StatsKt.findPeaks(signed, null,
                            Math.max(1, StatsKt.roundToInt(fps * 0.6)), amplitude * 0.35, 2);
                    ArrayList<Integer> peaks = new ArrayList<>();
                    ArrayList<Double> prominences = new ArrayList<>();
                    int[] peakIndices = (int[]) found.d;
                    for (int k = 0; k < peakIndices.length; k++) {
                        int peak = peakIndices[k];
                        if (valid[peak]) {
                            peaks.add(Integer.valueOf(peak));
                            prominences.add(Double.valueOf(((double[]) found.e)[k]));
                        }
                    }
                    // Three peaks, and so two intervals, are the minimum for a run.
                    if (peaks.size() < 3) {
                        continue;
                    }
                    // Intervals are in seconds, and interval k lies between peaks k and k + 1.
                    ArrayList<Double> intervals = new ArrayList<>();
                    for (int k = 1; k < peaks.size(); k++) {
                        intervals.add(Double.valueOf((peaks.get(k).intValue() - peaks.get(k - 1).intValue()) / fps));
                    }
                    int start = 0;
                    while (start < intervals.size()) {
                        // Extend while intervals stay plausible and close to the running median
                        int end = start;
                        // A run grows while each interval is between 0.7 and 6 seconds and within
                        // 35 percent of the median of the run so far, itself included. Example:
                        // 2.0 and 2.1 stay. A following 3.0 differs from the median 2.1 of [2.0,
                        // 2.1, 3.0] by 0.9, above 0.735, and ends the run.
                        while (end < intervals.size() && intervals.get(end).doubleValue() >= 0.7
                                && intervals.get(end).doubleValue() <= 6.0) {
                            double interval = intervals.get(end).doubleValue();
                            List<Double> run = intervals.subList(start, end + 1);
                            double deviation = Math.abs(interval - StatsKt.median(run));
                            if (!(deviation <= StatsKt.median(run) * 0.35)) {
                                break;
                            }
                            end++;
                        }
                        ArrayList<int[]> spans = new ArrayList<>();
                        // The accepted intervals join peaks start to end, and every span covering
                        // at least two intervals is listed. Spans are tried in the order a4.k_2.G
                        // gives with SortComparator(0), and the first that passes isStableSegment
                        // is used.
                        for (int spanStart = start; spanStart <= end; spanStart++) {
                            for (int spanEnd = spanStart + 2; spanEnd <= end; spanEnd++) {
                                spans.add(new int[]{spanStart, spanEnd});
                            }
                        }
                        int[] chosen = null;
                        for (Object item : a4.k_2.G(spans, new SortComparator(0))) {
                            int[] span = (int[]) item;
                            if (isStableSegment(peaks, neckX, frameCount, scale, coverage, span[0], span[1])) {
                                chosen = span;
                                break;
                            }
                        }
                        if (chosen != null) {
                            int first = chosen[0];
                            int last = chosen[1];
                            // Scoring uses intervals first to last - 1, those between the chosen
                            // peaks, and caps each prominence at 1.2 times the amplitude. Example:
                            // four peaks with prominence equal to the amplitude give support 3 * 4
                            // / 4 = 3. A variation of 0.1 makes that 2.7, and an amplitude of 0.15
                            // halves it to 1.35.
                            double[] gaps = a4.k_2.L(intervals.subList(first, last));
                            double meanInterval = StatsKt.mean(0, gaps.length, gaps);
                            double spread = StatsKt.standardDeviation(gaps);
                            double variation = spread / (meanInterval + 1e-09);
                            double prominenceSum = 0.0;
                            for (int k = first; k <= last; k++) {
                                prominenceSum = Math.min(1.2, prominences.get(k).doubleValue() / amplitude) + prominenceSum;
                            }
                            int count = last - first;
                            double support = count * (prominenceSum / (count + 1));
                            double weighted = (1 - Math.min(0.6, variation)) * support;
                            double score = StatsKt.clamp01(amplitude / 0.3) * weighted;
                            // Only a strictly higher score replaces the current best, so ties keep
                            // the earlier series and sign.
                            if (best == null || score > best.getTimestamp()) {
                                List keptPeaks = a4.k_2.M(peaks.subList(first, last + 1));
                                List keptProminences = a4.k_2.M(prominences.subList(first, last + 1));
                                best = new Summary(score, seriesName, detrended, valid, keptPeaks, meanInterval,
                                        variation, amplitude, keptProminences);
                            }
                        }
                        // The next run starts at the interval that stopped this one, or one
                        // further when no interval was accepted, so the loop always advances.
                        start = Math.max(end, start + 1);
                    }
                }
            }
            // Events go into result.extras, the list that computeFeatures later filters by kind.
            ArrayList<Event> events = result.extras;
            if (best != null) {
                double[] series = best.getSamples();
                boolean[] valid = best.getValid();
                double meanInterval = best.getPeak();
                double amplitude = best.getVariance();
                ArrayList peaks = new ArrayList<>(best.getEvents());
                ArrayList prominences = new ArrayList<>(best.getSegments());
                // Peaks are dropped from either end while their prominence is under 60 percent of
                // this median, but never below three peaks.
                double medianProminence = StatsKt.median(prominences);
                // Trim weak repetitions from both ends
                while (peaks.size() > 3 && ((Number) prominences.get(0)).doubleValue() < medianProminence * 0.6) {
                    peaks.remove(0);
                    prominences.remove(0);
                }
                while (peaks.size() > 3 && ((Number) a4.k_2.A(prominences)).doubleValue() < medianProminence * 0.6) {
                    peaks.remove(peaks.size() - 1);
                    prominences.remove(prominences.size() - 1);
                }
                // Confidence grows by 0.25 per interval, reaching 1 at five peaks, and loses up to
                // 60 percent to interval variation. Fewer than four peaks halve it, so three peaks
                // with variation 0.1 give 0.5 * 0.9 * 0.5 = 0.225.
                double countScore = StatsKt.clamp01((peaks.size() - 1) * 0.25);
                double variation = best.getMean();
                double confidence = (1 - Math.min(0.6, variation)) * countScore;
                if (peaks.size() < 4) {
                    confidence *= 0.5;
                }
                int[] repRange = new int[2];
                int firstPeak = ((Number) peaks.get(0)).intValue();
                // The range extends 0.6 of a mean interval beyond the first and last peaks: a
                // two-second interval gives round(3.6) = 4 frames. The end is exclusive and
                // clipped to frameCount.
                double margin = meanInterval * 0.6 * fps;
                int rangeStart = Math.max(0, firstPeak - StatsKt.roundToInt(margin));
                repRange[0] = rangeStart;
                int lastPeak = ((Number) a4.k_2.A(peaks)).intValue();
                int rangeEnd = Math.min(frameCount, StatsKt.roundToInt(margin) + lastPeak + 1);
                repRange[1] = rangeEnd;
                result.setLabel(best.getName());
                result.setThreshold(meanInterval);
                result.setRatio(confidence);
                result.setCount(peaks.size());
                result.setIndices(repRange);
                // Resting level just outside the repetition range
                ArrayList<Double> baseline = new ArrayList<>();
                // Baseline samples come from up to three frames before the range plus its first
                // frame, and from its last frame to up to three frames beyond. With none valid the
                // baseline is 0.
                for (int k = Math.max(0, rangeStart - 3); k < rangeStart + 1; k++) {
                    if (valid[k]) {
                        baseline.add(Double.valueOf(series[k]));
                    }
                }
                int tailEnd = Math.min(frameCount, rangeEnd + 3);
                for (int k = rangeEnd - 1; k < tailEnd; k++) {
                    if (valid[k]) {
                        baseline.add(Double.valueOf(series[k]));
                    }
                }
                double baselineLevel = !baseline.isEmpty() ? StatsKt.median(baseline) : 0.0;
                ArrayList<Extremum> extrema = new ArrayList<>();
                // Extrema are searched again in both directions, inside the range only, with
                // max(1, round(0.45 * interval * fps)) frames and 30 percent of the amplitude as
                // arguments. Their indices are shifted back to whole-series frames.
                for (int sign : new int[]{1, -1}) {
                    int length = rangeEnd - rangeStart;
                    double[] signed = new double[length];
                    for (int k = 0; k < length; k++) {
                        signed[k] = sign * series[rangeStart + k];
                    }
                    androidx.emoji2.text.r_2 found = StatsKt.findPeaks(signed, null,
                            Math.max(1, StatsKt.roundToInt(meanInterval * 0.45 * fps)), amplitude * 0.3, 2);
                    int[] foundIndices = (int[]) found.d;
                    for (int k = 0; k < foundIndices.length; k++) {
                        int index = rangeStart + foundIndices[k];
                        if (valid[index]) {
                            extrema.add(new Extremum(index, sign, ((double[]) found.e)[k]));
                        }
                    }
                }
                // The side farther from the resting level is the repetition peak
                HashMap<Integer, Double> deviationBySign = new HashMap<>();
                for (int sign : new int[]{1, -1}) {
                    ArrayList<Double> values = new ArrayList<>();
                    for (Extremum extremum : extrema) {
                        if (extremum.sign == sign) {
                            values.add(Double.valueOf(series[extremum.index]));
                        }
                    }
                    List levels = values;
                    if (values.isEmpty()) {
                        // A side with no extrema takes its median from a4.l_2.i(zero) instead.
                        levels = a4.l_2.i(zero);
                    }
                    deviationBySign.put(sign, Math.abs(StatsKt.median(levels) - baselineLevel));
                }
                double upDeviation = Objects.requireNonNull(deviationBySign.get(1)).doubleValue();
                double downDeviation = Objects.requireNonNull(deviationBySign.get(-1)).doubleValue();
                int peakSign;
                // On a tie the positive side is taken as the peak side.
                if (upDeviation >= downDeviation) {
                    peakSign = 1;
                } else {
                    peakSign = -1;
                }
                ArrayList<Integer> peakIndices = new ArrayList<>();
                for (Extremum extremum : extrema) {
                    if (extremum.sign == peakSign) {
                        peakIndices.add(Integer.valueOf(extremum.index));
                    }
                }
                List sortedPeaks = a4.k_2.F(peakIndices);
                ArrayList<Double> peakProminences = new ArrayList<>();
                for (Extremum extremum : extrema) {
                    if (extremum.sign == peakSign) {
                        peakProminences.add(Double.valueOf(extremum.prominence));
                    }
                }
                double medianPeakProminence = StatsKt.median(
                        peakProminences.isEmpty() ? a4.l_2.i(Double.valueOf(amplitude)) : peakProminences);
                for (Extremum extremum : extrema) {
                    int index = extremum.index;
                    // base runs from half to all of the run confidence as prominence rises to the
                    // amplitude. Peak events also lose up to 25 percent towards the ends of the
                    // sequence: order over count - 1 of 0 or 1 gives 0.75, the middle gives 1.0.
                    // They are further scaled between 0.7 and 1.0 by prominence relative to the
                    // median peak prominence.
                    double base = (StatsKt.clamp01(extremum.prominence / amplitude) * 0.5 + 0.5) * confidence;
                    if (extremum.sign == peakSign) {
                        int order = sortedPeaks.indexOf(index);
                        int count = sortedPeaks.size();
                        double peakConfidence = Math.min(1.0,
                                base * (1 - 2 * (Math.abs((double) order / Math.max(1, count - 1) - 0.5) * 0.25))
                                * (StatsKt.clamp01(extremum.prominence / Math.max(1e-06, medianPeakProminence)) * 0.3 + 0.7));
                        events.add(new Event(index / fps, "rep_peak", peakConfidence, order, 0.0, 0, 0.0, 0.0, 488));
                    } else {
                        // Extrema on the other side become rep_turn events at 60 percent of base.
                        events.add(new Event(index / fps, "rep_turn", base * 0.6, 0, 0.0, 0, 0.0, 0.0, 504));
                    }
                }
            }
            // Flex: sustained raised arms with the hand held still
            boolean[] raisedFrames = new boolean[frameCount];
            for (int frame = 0; frame < frameCount; frame++) {
                // A raise score of 0.6 is reached with one hand raised (0.85) or both (1.0).
                raisedFrames[frame] = raiseScores[frame] >= 0.6;
            }
            // Single-frame gaps between raised frames are bridged. A two-frame gap stays open,
            // because each of its frames has a non-raised neighbour.
            for (int frame = 1; frame < frameCount - 1; frame++) {
                if (!raisedFrames[frame] && raisedFrames[frame - 1] && raisedFrames[frame + 1]) {
                    raisedFrames[frame] = true;
                }
            }
            ArrayList<int[]> runs = new ArrayList<>();
            int cursor = 0;
            // Runs are half-open [start, end) spans of consecutive raised frames.
            while (cursor < frameCount) {
                if (raisedFrames[cursor]) {
                    int runEnd;
                    for (runEnd = cursor; runEnd < frameCount && raisedFrames[runEnd]; runEnd++) {}
                    runs.add(new int[]{cursor, runEnd});
                    cursor = runEnd;
                    continue;
                }
                cursor++;
            }
            // The repetition range set above decides whether each flex counts as inside the
            // repetitions.
            int[] currentRange = result.getIndices();
            ArrayList pairs = new ArrayList<>();
            for (int[] run : runs) {
                pairs.add(new Pair(Integer.valueOf(run[0]), Integer.valueOf(run[1])));
            }
            for (Object item : pairs) {
                Pair pair = (Pair) item;
                int runStart = ((Number) pair.getFirst()).intValue();
                int runEnd = ((Number) pair.getSecond()).intValue();
                double frames = runEnd - runStart;
                double duration = frames / fps;
                // duration < 2.5 / fps means fewer than 2.5 frames, so runs of one or two frames
                // are skipped.
                if (duration < 2.5 / fps) {
                    continue;
                }
                ArrayList<double[]> points = new ArrayList<>();
                // Hand speed is measured from the stored raised-hand offsets, in scale units per
                // second. Frames without an offset are skipped, so one step may span a gap.
                for (int k = runStart; k < runEnd; k++) {
                    int base = k * 2;
                    if (!Double.isNaN(handOffsets[base])) {
                        points.add(new double[]{handOffsets[base], handOffsets[base + 1]});
                    }
                }
                List speeds;
                if (points.size() > 2) {
                    ArrayList<Double> steps = new ArrayList<>();
                    for (int k = 1; k < points.size(); k++) {
                        double[] current = points.get(k);
                        double[] previous = points.get(k - 1);
                        steps.add(Double.valueOf(Math.hypot(current[0] - previous[0], current[1] - previous[1]) * fps));
                    }
                    speeds = steps;
                } else {
                    // With two or fewer points the speed list is built by a4.l_2.a from a single
                    // zero.
                    speeds = a4.l_2.a(new Double[]{zero});
                }
                // window is max(2, round(1.2)) = 2, so each averaged entry is the median of two
                // consecutive speeds.
                int window = Math.max(2, StatsKt.roundToInt(fps * 0.4));
                if (speeds.size() >= window) {
                    ArrayList<Double> averaged = new ArrayList<>();
                    int lastStart = speeds.size() - window;
                    for (int k = 0; k <= lastStart; k++) {
                        averaged.add(Double.valueOf(StatsKt.median(speeds.subList(k, k + window))));
                    }
                    speeds = averaged;
                }
                // Runs whose speeds give a4.k_2.D a value above 1.0 are not reported as flexes.
                if (a4.k_2.D(speeds) > 1.0) {
                    continue;
                }
                // calm is 1 up to a mean motion of 0.25 and 0 from 0.75, so 0.5 gives 0.5.
                double calm = 1.0 - StatsKt.clamp01((StatsKt.mean(runStart, runEnd, motion) - 0.25) / 0.5);
                double bothRaised = 0.0;
                for (int k = runStart; k < runEnd; k++) {
                    bothRaised += Math.min(leftRaise[k], rightRaise[k]);
                }
                int hands;
                // Two hands are counted when the smaller side's raise averages above 0.5 over the
                // run.
                if (bothRaised / frames > 0.5) {
                    hands = 2;
                } else {
                    hands = 1;
                }
                Double period = result.getThreshold();
                // A null period counts as 0 frames here.
                int periodFrames = StatsKt.roundToInt((period != null ? period.doubleValue() : 0.0) * fps);
                int bounds = runStart + runEnd;
                double centre = bounds / 2.0;
                boolean insideReps;
                // A flex counts as inside when a repetition range exists with a ratio above 0.35
                // and the run centre falls within it. Two-handed flexes also count from two
                // periods before the range to one period after it. centre is taken from the
                // exclusive run end.
                if (currentRange != null && result.getRatio() > 0.35) {
                    int lo = currentRange[0];
                    insideReps = lo <= centre && centre <= currentRange[1]
                            || hands == 2 && lo - periodFrames * 2 <= centre && centre <= currentRange[1] + periodFrames;
                } else {
                    insideReps = false;
                }
                double peakRaise = Double.NEGATIVE_INFINITY;
                for (int k = runStart; k < runEnd; k++) {
                    peakRaise = Math.max(peakRaise, raiseScores[k]);
                }
                // Example: calm 1, a 3-frame run of 1 second and a peak raise of 0.85 outside the
                // range give 0.85, while the same run inside would give 0.255. A two-handed flex
                // outside is multiplied by 1.2 and capped at 1.
                double flexConfidence = Math.min(1.0,
                        (calm * 0.5 + 0.5) * (StatsKt.clamp01(duration / 0.7) * peakRaise) * (insideReps ? 0.3 : 1.0)
                        * (hands == 2 && !insideReps ? 1.2 : 1.0));
                // The event time is the midpoint of the run's first and last frames, in seconds.
                events.add(new Event((bounds - 1) / 2.0 / fps, "flex", flexConfidence, 0, duration, hands, 0.0, 0.0,
                        408));
            }
            // Pose hold: arms up, upright and still
            double holdSigma = 0.5 * fps / 6;
            double[] hold = StatsKt.gaussianSmooth(holdScores, holdSigma);
            int holdCursor = 0;
            while (holdCursor < frameCount) {
                if (hold[holdCursor] < 0.45) {
                    holdCursor++;
                    continue;
                }
                int holdEnd;
                for (holdEnd = holdCursor; holdEnd < frameCount && hold[holdEnd] >= 0.45; holdEnd++) {}
                double frames = holdEnd - holdCursor;
                double duration = frames / fps;
                if (duration >= 0.4) {
                    double sum = 0.0;
                    for (int k = holdCursor; k < holdEnd; k++) {
                        sum += hold[k];
                    }
                    // Confidence is the mean smoothed score, scaled by duration up to 0.8 seconds:
                    // two frames, 0.67 s, give 0.83 of the mean.
                    double holdConfidence = StatsKt.clamp01(duration / 0.8) * sum / frames;
                    events.add(new Event((holdCursor + holdEnd - 1) / 2.0 / fps, "pose_hold", holdConfidence, 0, 0.0,
                            0, 0.0, 0.0, 504));
                }
                // The cursor jumps past the run, so each run is reported once.
                holdCursor = holdEnd;
            }
            // Face turn: low facing score followed by a sustained high one
            double[] turn = StatsKt.gaussianSmooth(faceTurnScores, holdSigma);
            // turnWindow is 3 frames. before is the lowest centring score in the three preceding
            // frames, and after is the lowest over this frame and the next, since max(2,
            // round(0.9)) = 2.
            int turnWindow = Math.max(2, 3);
            int turnPosition = turnWindow;
            while (turnPosition < frameCount) {
                double after = Double.POSITIVE_INFINITY;
                double before = Double.POSITIVE_INFINITY;
                for (int k = Math.max(0, turnPosition - turnWindow); k < turnPosition; k++) {
                    before = Math.min(before, turn[k]);
                }
                int afterEnd = Math.min(frameCount, Math.max(2, StatsKt.roundToInt(fps * 0.3)) + turnPosition);
                for (int k = turnPosition; k < afterEnd; k++) {
                    after = Math.min(after, turn[k]);
                }
                // A turn needs the current score at 0.7 or more, a dip to 0.35 or less just
                // before, and at least 0.55 holding afterwards. After a hit the scan skips six
                // frames, so one turn is not reported again at the next frames.
                if (turn[turnPosition] >= 0.7 && before <= 0.35 && after >= 0.55) {
                    events.add(new Event(turnPosition / fps, "face_turn", 0.6, 0, 0.0, 0, 0.0, 0.0, 504));
                    turnPosition = turnWindow * 2 + turnPosition;
                    continue;
                }
                turnPosition++;
            }
            return result;
        }
        // Reached when the scale is NaN or below 0.02; only the joint counts were set.
        return result;
    }

    // Extends raised frames into up to two neighbouring missing frames on each side
    public static final double[] spread(int frameCount, double[] mask) {
        // Only values of exactly 1.0 count as raised and only NaN as missing. Frames at 0 stop the
        // extension.
        boolean[] raised = new boolean[frameCount];
        for (int frame = 0; frame < frameCount; frame++) {
            raised[frame] = mask[frame] == 1.0;
        }
        boolean[] missing = new boolean[frameCount];
        for (int frame = 0; frame < frameCount; frame++) {
            missing[frame] = Double.isNaN(mask[frame]);
        }
        boolean[] filled = Arrays.copyOf(raised, frameCount);
        for (int frame = 0; frame < frameCount; frame++) {
            if (raised[frame]) {
                for (int direction : new int[]{1, -1}) {
                    // Filling walks outward from each raised frame and stops at the first frame
                    // that is not missing or is more than two away. Example: [1, NaN, NaN, NaN, 0]
                    // becomes [1, 1, 1, 0, 0].
                    for (int k = frame + direction; k >= 0 && k < frameCount && missing[k]
                            && Math.abs(k - frame) <= 2; k += direction) {
                        filled[k] = true;
                    }
                }
            }
        }
        // The output holds only 0 or 1, and NaN frames that were not reached become 0.
        double[] out = new double[frameCount];
        for (int frame = 0; frame < frameCount; frame++) {
            out[frame] = filled[frame] ? 1.0 : 0.0;
        }
        return out;
    }

    // A segment is stable when the body does not drift sideways and its size stays steady
    public static final boolean isStableSegment(ArrayList peaks, double[] neckX, int frameCount, double scale,
            double[] coverage, int first, int last) {
        // first and last are positions in peaks. The segment covers frames from the first peak
        // through the last, with end exclusive.
        Object firstPeak = peaks.get(first);
        int start = ((Number) firstPeak).intValue();
        int end = ((Number) peaks.get(last)).intValue() + 1;
        int window = Math.max(2, 3);
        // Neck x over up to three frames at the start is compared with neck x over up to three
        // frames at the end. A shift of more than one body scale fails the segment, and the drift
        // test is skipped if either level is NaN.
        int headEnd = start + window;
        double startLevel = StatsKt.median(a4.i_2.f(start, Math.min(frameCount, headEnd), neckX));
        int tailStart = end - window;
        double endLevel = StatsKt.median(a4.i_2.f(Math.max(0, tailStart), end, neckX));
        if (Double.isNaN(startLevel) || Double.isNaN(endLevel) || !(Math.abs(endLevel - startLevel) > 1.0 * scale)) {
            double startCoverage = StatsKt.percentile(a4.i_2.f(start, Math.min(frameCount, headEnd), coverage), 50.0);
            double endCoverage = StatsKt.percentile(a4.i_2.f(Math.max(0, tailStart), end, coverage), 50.0);
            int covered = 0;
            for (int frame = start; frame < end; frame++) {
                if (coverage[frame] > 0.01) {
                    covered++;
                }
            }
            // Size must also stay steady: the median coverage at the two ends must be within a
            // factor of 1.8 of each other (0.2 and 0.3 give 1.5). At least 85 percent of the
            // frames must have an area above 0.01.
            if (Math.max(startCoverage, endCoverage) / Math.max(0.0001, Math.min(startCoverage, endCoverage)) <= 1.8
                    && (double) covered / (end - start) >= 0.85) {
                return true;
            }
        }
        return false;
    }

    public static double jointX(int frame, int joint, double[] keypoints) {
        // x sits at (frame * 19 + joint) * 3. Frame 2, joint 5 reads index 129, with y at 130 and
        // confidence at 131.
        return keypoints[(frame * 19 + joint) * 3];
    }

    public static double jointY(int frame, int joint, double[] keypoints) {
        // Reads the slot right after x, so both methods expect the same triple layout.
        return keypoints[(frame * 19 + joint) * 3 + 1];
    }
}
