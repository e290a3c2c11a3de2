/*
 * Scores possible clip start times over a series sampled at 3 per second, and turns the best ones
 * into labelled moments. computeScores runs a logistic model over smoothed named feature curves to
 * give a probability curve per model type. buildClip turns ShotClassifier series and events into
 * one score per clip start, and can blend in those probabilities. buildMoments calls buildClip for
 * the requested kind and for a fallback kind, picks well-spaced peaks with pickPeaks, and labels
 * each peak with describeMoment. computeScores must run first, because buildClip reads its map,
 * including the "any" entry, whenever blendBeta is positive.
 */
package app.analysis;

import kotlin.Pair;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.core.ShotClassifier;
import app.core.StatsKt;
import app.analysis.FeatureArraySupplier;
import app.auth.FormatFunction;
import app.cache.ValueComputer;
import app.scene.SceneMaps;

public final class MomentAnalyzer {
    public static final MomentAnalyzer INSTANCE = new MomentAnalyzer();

    /**
     * Maps event kinds to phrases; describeMoment shows the phrase for its top event, or the raw
     * kind when the kind has no entry.
     */
    public static final Object momentLabels = a4.x_2.c(new Pair[]{new Pair("rep_peak", "a full rep"), new Pair("rep_turn", "a rep"), new Pair("flex", "the flex hold"), new Pair("pose_hold", "holds the pose"), new Pair("face_turn", "turns to the camera"), new Pair("walk_in", "walking in"), new Pair("audio", "a loud moment"), new Pair("motion_peak", "the most movement")});

    /**
     * NaN and negative values become 0 and values above 1 become 1, so a NaN never passes through.
     */
    public static final double clamp01(double x) {
        if (Double.isNaN(x) || x < 0.0d) {
            return 0.0d;
        }
        return x > 1.0d ? 1.0d : x;
    }

    /**
     * Adds each matching event's position value into the bin at round-half-even(t*fps) and drops
     * events that land outside 0..n-1. The smoothing width is sigma seconds converted to bins by
     * fps. The result is doubled and clipped to [0,1], so any smoothed value of 0.5 or more reads
     * as 1.
     */
    public static final double[] smoothedDensity(List<Event> events, Set<String> kinds, int n, int fps, double sigma) {
        double[] bins = new double[n];
        for (Event event : events) {
            if (kinds.contains(event.kind)) {
                int i = StatsKt.roundHalfEven(event.t * fps);
                if (i >= 0 && i < n) {
                    bins[i] = bins[i] + event.position;
                }
            }
        }
        double[] smoothed = StatsKt.gaussianSmooth(bins, sigma * fps);
        double[] out = new double[n];
        for (int i2 = 0; i2 < n; i2++) {
            out[i2] = Math.min(1.0d, Math.max(0.0d, smoothed[i2] * 2.0d));
        }
        return out;
    }

    // 1.0 for every frame in which at least one of the named joints has a position, else 0.0
    public static final double[] visibleJointMask(int n, double[] poses, List<String> jointNames) {
        double[] out = new double[n];
        for (int f = 0; f < n; f++) {
            double value = 0.0d;
            if (!jointNames.isEmpty()) {
                Iterator<String> it = jointNames.iterator();
                while (true) {
                    if (it.hasNext()) {
                        // poses holds 19 joints per frame with 3 values per joint, and only the
                        // first value of each joint is tested, at (jointIndex + 19*f)*3. An empty
                        // name list gives all zeros.
                        if (!Double.isNaN(poses[(((Number) a4.x_2.a((String) it.next(), PoseMetrics.JOINT_INDEX)).intValue() + (f * 19)) * 3])) {
                            value = 1.0d;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            out[f] = value;
        }
        return out;
    }

    /**
     * fd.sampleRate is used as the sample count for every curve here, and the result has one curve
     * of that length per model type plus "any".
     */
    public static final HashMap<String, double[]> computeScores(final SeriesData fd, ClassifierModel classifier, final RecipeConfig ctx) {
        final List<String> features = classifier.features;
        final int fps = fd.sampleRate;
        // Passes a null request and offsets of 0.5 and 0.5, so the scene series and events do not
        // depend on any clip spec.
        SceneMaps sceneMaps = ShotClassifier.classifyShot(fd, ctx, 0.5d, 0.5d, (SceneMaps) null);
        final LinkedHashMap maps = (LinkedHashMap) sceneMaps.series;
        List events = (List) sceneMaps.events;
        Iterable shotEvents = (Iterable) fd.walkIns;
        ArrayList arrayList = new ArrayList(a4.m_2.p(shotEvents));
        Iterator it = shotEvents.iterator();
        while (it.hasNext()) {
            // Walk-in events are copied through Event.copyWith(…, 509) and appended after the
            // scene events. The combined list feeds every ev_* weight task.
            arrayList.add(Event.copyWith((Event) it.next(), 0.0d, null, 509));
        }
        final ArrayList score = a4.k_2.E(events, arrayList);
        final LinkedHashMap tracks = fd.series;
        final double[] motions = fd.keypoints;
        // Four visibility masks (legs and feet, hips, shoulders, head) feed the framing suppliers
        // behind "full", "half", "closeup" and "backview".
        final double[] legFrac = visibleJointMask(fps, motions, a4.i_2.b(new String[]{"left_leg_joint", "right_leg_joint", "left_foot_joint", "right_foot_joint"}));
        final double[] hipsFrac = visibleJointMask(fps, motions, a4.i_2.b(new String[]{"left_upLeg_joint", "right_upLeg_joint", "root"}));
        final double[] shoulderWidth = visibleJointMask(fps, motions, a4.i_2.b(new String[]{"left_shoulder_1_joint", "right_shoulder_1_joint"}));
        final double[] headFrac = visibleJointMask(fps, motions, a4.i_2.b(new String[]{"head_joint", "left_eye_joint", "right_eye_joint"}));
        final double duration = fd.duration;
        // Time of the last sample at 3 samples per second. For example, 31 samples put it at 10 s,
        // and endTime is then max(duration, 10).
        final double lastFrameTime = fps > 0 ? (double) (fps - 1) / 3 : 0.0d;
        final double endTime = Math.max(duration, lastFrameTime);
        final double[] zeros = new double[fps];
        final double[] peopleCounts = fd.detections;
        FormatFunction motionCache = new FormatFunction(13);
        // Each entry maps a source name to a supplier that runs only when a model feature asks for
        // that source. "motion" and "motion_bg" share motionCache. Several sources, such as
        // "second" and the f_* names, are built from the all-zero array.
        Map map = a4.x_2.c(new Pair[]{new Pair("sharp", new SeriesSelector(maps, 0)), new Pair("expo", new SeriesSelector(maps, 1)), new Pair("steady", new SeriesSelector(maps, 2)), new Pair("disc", new SeriesSelector(maps, 3)), new Pair("person", new SeriesSelector(maps, 4)), new Pair("face", new SeriesSelector(maps, 5)), new Pair("facing", new TrackArraySupplier(fd, 2)), new Pair("front", new TrackArraySupplier(fd, 3)), new Pair("flex", new TrackArraySupplier(fd, 4)), new Pair("hold", new TrackArraySupplier(fd, 0)), new Pair("hands", new TrackArraySupplier(fd, 1)), new Pair("approach", new TrackArraySupplier(fd, 5)), new Pair("rhythm", new TrackArraySupplier(fd, 6)), new Pair("inset", new TrackArraySupplier(fd, 7)), new Pair("motion", new MotionCurveSupplier(fps, motionCache, tracks, 0)), new Pair("motion_bg", new MotionCurveSupplier(fps, motionCache, tracks, 1)), new Pair("cam", new ValueComputer(fps, 2, tracks)), new Pair("area", new FeatureArraySupplier(fps, fd, 1)), new Pair("seen", new FeatureArraySupplier(fps, fd, 0)), new Pair("full", new a4.r_2(6, legFrac)), new Pair("half", new FramingSupplier(fps, hipsFrac, legFrac, 0)), new Pair("closeup", new CloseupSupplier(fps, headFrac, hipsFrac, legFrac)), new Pair("backview", new FramingSupplier(fps, shoulderWidth, headFrac, 1)), new Pair("people2", new ValueComputer(fps, 1, peopleCounts)), new Pair("second", new a4.r_2(6, zeros)), new Pair("rms", new EnvelopeSupplier(fd, zeros, 0)), new Pair("onset", new EnvelopeSupplier(fd, zeros, 1)), new Pair("ev_rep", new WeightTask(score, fps, 0)), new Pair("ev_flex", new WeightTask(score, fps, 1)), new Pair("ev_hold", new WeightTask(score, fps, 2)), new Pair("ev_turn", new WeightTask(score, fps, 3)), new Pair("ev_walk", new WeightTask(score, fps, 4)), new Pair("ev_motion", new WeightTask(score, fps, 5)), new Pair("ev_audio", new WeightTask(score, fps, 6)), new Pair("t_start", new ZeroCurveSupplier(fps)), new Pair("t_end", new CurveSupplier(endTime, fps)), new Pair("f_ok", new a4.r_2(6, zeros)), new Pair("f_size", new a4.r_2(6, zeros)), new Pair("f_front", new a4.r_2(6, zeros)), new Pair("f_smile", new a4.r_2(6, zeros)), new Pair("f_jaw", new a4.r_2(6, zeros)), new Pair("f_talk", new a4.r_2(6, zeros))});
        HashMap cache = new HashMap();
        ArrayList fx = new ArrayList(a4.m_2.p(features));
        // Every feature name must match "<source>_1s" or "<source>_3s". If it does not, or if the
        // source has no supplier, an IllegalStateException names the feature. cache makes a source
        // that is used at both window lengths get computed once.
        for (String f : features) {
            Pattern compile = Pattern.compile("^(.*)_(1|3)s$");
            Matcher matcher = compile.matcher(f);
            s2.jh match;
            if (!matcher.find(0)) {
                match = null;
            } else {
                match = new s2.jh(matcher, f);
            }
            if (match == null) {
                throw new IllegalStateException(androidx.emoji2.text.t_2.l("autotrim: the model wants '", f, "'"));
            }
            String src = (String) ((s4.d_2) match.f()).get(1);
            Object it2 = cache.get(src);
            if (it2 == null) {
                kotlin.jvm.functions.Function0 supplier = (kotlin.jvm.functions.Function0) map.get(src);
                if (supplier == null) {
                    throw new IllegalStateException(androidx.emoji2.text.t_2.l("autotrim: the model wants '", f, "'"));
                }
                it2 = (double[]) supplier.invoke();
                cache.put(src, it2);
            }
            double[] base = (double[]) it2;
            double[] raw = new double[fps];
            int i = 0;
            int length = fps;
            while (i < length) {
                // NaN becomes 0 here, so one missing sample cannot spread NaN through the moving
                // average.
                raw[i] = Double.isNaN(base[i]) ? 0.0d : base[i];
                i++;
            }
            // Converts the seconds suffix to samples at 3 per second: "_1s" gives a window of 3
            // samples and "_3s" gives 9.
            int size = Math.max(1, (int) StatsKt.roundHalfUp(Double.parseDouble((String) ((s4.d_2) match.f()).get(2)) * 3));
            if (size <= 1 || fps < 2) {
                double[] dArrCopyOf = Arrays.copyOf(raw, fps);
                fx.add(dArrCopyOf);
            } else {
                // centered moving average, clamped at both ends
                int half = size >> 1;
                double[] out = new double[fps];
                for (int i2 = 0; i2 < fps; i2++) {
                    double sum = 0.0d;
                    for (int k = 0; k < size; k++) {
                        // For a window of 9, half is 4, so sample 0 averages raw[0] five times
                        // plus raw[1] to raw[4]. Edge samples repeat instead of shrinking the
                        // window.
                        int offset = Math.min(fps - 1, Math.max(0, (i2 + k) - half));
                        sum += raw[offset];
                    }
                    out[i2] = sum / size;
                }
                fx.add(out);
            }
        }
        // fx is in the same order as features, which is the index order of mu, sd and each
        // coefficient array.
        int nfs = fx.size();
        HashMap scores = new HashMap();
        Collection modelTypes = classifier.modelTypes;
        // Every model type plus "any" starts as a flat 0.1 curve. A type with no entry in
        // typeWeights keeps that flat curve.
        List list = new ArrayList(modelTypes.size() + 1);
        list.addAll(modelTypes);
        list.add("any");
        Iterator it3 = list.iterator();
        while (it3.hasNext()) {
            Object p = it3.next();
            String type = (String) p;
            double[] baseline = new double[fps];
            for (int i3 = 0; i3 < fps; i3++) {
                baseline[i3] = 0.1d;
            }
            scores.put(type, baseline);
        }
        // Logistic model per type: z = intercept + the sum of coef[j]*(x[j]-mu[j])/sd[j], then p =
        // 1/(1+e^-z). For example, z = 0 gives 0.5 and z = 2 gives about 0.881. An entry for a
        // type outside modelTypes is still added to the map.
        for (Map.Entry entry : classifier.typeWeights.entrySet()) {
            String t = (String) entry.getKey();
            kotlin.Pair spec = (kotlin.Pair) entry.getValue();
            double[] coef = (double[]) spec.getFirst();
            double a = ((Number) spec.getSecond()).doubleValue();
            double[] probs = new double[fps];
            for (int i4 = 0; i4 < fps; i4++) {
                double z = a;
                for (int j = 0; j < nfs; j++) {
                    z = (((double[]) fx.get(j))[i4] - classifier.mu[j]) / classifier.sd[j] * coef[j] + z;
                }
                probs[i4] = 1.0d / (Math.exp(-z) + 1.0d);
            }
            scores.put(t, probs);
        }
        return scores;
    }

    // Adds indices in descending score order while they keep minGap to all chosen ones, until count are chosen; returns only the newly added ones.
    public static final List<Integer> pickPeaks(double[] score2, double[] times, double minGap, int count, List<Integer> existing) {
        ArrayList arrayList = new ArrayList(existing);
        p4.c_2 range = new p4.c_2(0, score2.length - 1, 1);
        ComparatorOrFinder it = new ComparatorOrFinder(0, score2);
        // Indices are visited in the order set by SwitchComparator over ComparatorOrFinder on
        // score2. The chosen list starts with existing, so new picks also keep minGap from those,
        // and count includes them. For example, count 2 with one existing index adds at most one.
        for (Number number : (List<Number>) a4.k_2.G(range, new SwitchComparator(it, 1))) {
            int i = number.intValue();
            boolean z = true;
            if (!arrayList.isEmpty()) {
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    Integer idx = (Integer) it2.next();
                    double dt = times[i] - times[idx.intValue()];
                    // A gap exactly equal to minGap is accepted. When minGap is positive, an index
                    // that is already chosen is rejected, because its gap to itself is 0.
                    if (!(Math.abs(dt) >= minGap)) {
                        z = false;
                        break;
                    }
                }
            }
            if (z) {
                arrayList.add(Integer.valueOf(i));
            }
            // The check runs after every candidate, so the loop stops as soon as the total reaches
            // count. Otherwise it ends with fewer once the indices run out.
            if (arrayList.size() == count) {
                break;
            }
        }
        return a4.k_2.u(existing.size(), arrayList);
    }

    /**
     * Returns the main moment for the spec's type (default "action"), then at most one secondary
     * moment, then alternate-kind moments scored by the hedge kind's track. Every moment lasts
     * p.total seconds.
     */
    public static final List<ReasonedScore> buildMoments(final SeriesData fd, final CurveModel p, JSONObject spec, final RecipeConfig ctx, final ClassifierModel classifier, final HashMap<String, double[]> scores) {
        String rawType = spec.optString("type", "");
        final String kind = rawType.length() == 0 ? "action" : rawType;
        Timeline main = buildClip(fd, p, spec, kind, ctx, classifier, scores);
        List topRaw = a4.t_2.c;
        // A missing main track means the video is too short for the clip length, so no moments are
        // picked.
        if (main == null) {
            return topRaw;
        }
        double[] times = main.times;
        // Using p.total as minGap keeps chosen starts at least one clip length apart, so the
        // picked clips do not overlap.
        List mi = pickPeaks(main.values, times, p.total, 1, topRaw);
        if (mi.isEmpty()) {
            return topRaw;
        }
        double peakT = times[((Number) mi.get(0)).intValue()];
        double refined;
        double dur = main.duration;
        double eps = 0.001d;
        // The start is refined only when the clip is longer than 0.001 s and the track has at
        // least two samples; otherwise the peak start is used unchanged.
        if (!(dur <= eps) && times.length >= 2) {
            Set strongPreds = o3.a_2.b(new String[]{"rep_peak", "rep_turn", "flex", "pose_hold", "walk_in", "face_turn"});
            Iterable mainEvents = main.events;
            ArrayList near = new ArrayList();
            for (Object element : mainEvents) {
                Event event = (Event) element;
                double eventT = event.t;
                // Looks for strong events (strength 0.25 or more, of the listed kinds) inside the
                // clip that starts at the peak.
                if (peakT <= eventT && eventT <= peakT + dur && event.position >= 0.25d && strongPreds.contains(event.kind)) {
                    near.add(element);
                }
            }
            if (!near.isEmpty()) {
                Event strongest = (Event) near.get(0);
                // The comparison is strict, so the earliest listed event wins a tie in strength.
                Iterator it = near.iterator();
                while (it.hasNext()) {
                    Event event2 = (Event) it.next();
                    if (event2.position > strongest.position) {
                        strongest = event2;
                    }
                }
                // The preferred relative position of the event inside the clip is taken from the
                // event's initialRadius, else from p.mean when constantValue is null, else from
                // the per-kind ctx.eventRates value with a default of 0.55. buildClip uses the
                // same rule.
                Double offset = strongest.initialRadius;
                double rate;
                if (offset != null) {
                    rate = offset;
                } else if (p.constantValue == null) {
                    rate = p.mean;
                } else {
                    Double known = (Double) ctx.eventRates.get(strongest.kind);
                    rate = known != null ? known.doubleValue() : 0.55d;
                }
                // This reverses buildClip's mapping from real offset to warped position. It gives
                // how many seconds before the event the clip must start for the event to sit at
                // its preferred position. The start is then clamped to the range of times.
                double earlierPx = StatsKt.interpolate(rate * p.span, p.grid, p.cumulative);
                refined = Math.min(a4.i_2.i(times), Math.max(times[0], strongest.t - earlierPx));
                int length = times.length;
                int peakIdx = 0;
                int startIdx = 0;
                // Finds the samples nearest to the peak time and to the refined start; on ties the
                // lower index is kept.
                for (int i = 0; i < length; i++) {
                    if (Math.abs(times[i] - peakT) < Math.abs(times[peakIdx] - peakT)) {
                        peakIdx = i;
                    }
                    if (Math.abs(times[i] - refined) < Math.abs(times[startIdx] - refined)) {
                        startIdx = i;
                    }
                }
                double[] dArr = main.values;
                double startValue = dArr[startIdx];
                double peakValue = dArr[peakIdx];
                // Falls back to the peak when the refined start scores more than 2% below it. For
                // example, a peak of 0.80 sets the threshold at 0.784, so 0.78 reverts and 0.79
                // keeps the refined start.
                if (startValue < peakValue - (Math.abs(peakValue) * 0.02d)) {
                    refined = peakT;
                }
            } else {
                refined = peakT;
            }
        } else {
            refined = peakT;
        }
        // Count 2 with the main peak as existing yields at most one secondary, at least p.total
        // away from the main peak.
        List secondaries = a4.k_2.I(pickPeaks(main.values, times, p.total, 2, mi));
        HashMap hedges = classifier.hedges;
        String str = hedges != null ? (String) hedges.get(kind) : null;
        // The alternate kind comes from classifier.hedges and falls back to "action", so an
        // "action" request with no hedge gets a second "action" pass.
        String alt = str == null ? "action" : str;
        Timeline t2 = buildClip(fd, p, spec, alt, ctx, classifier, scores);
        if (t2 != null) {
            // The alternate track's values are ranked against the main track's times. Count 3 with
            // the main and secondary picks as existing means the alternate picks are also spaced
            // from them.
            List mb = pickPeaks(t2.values, times, p.total, 3, a4.k_2.E(mi, secondaries));
            topRaw = a4.k_2.I(mb);
        }
        ArrayList out = new ArrayList();
        double score2 = main.values[((Number) mi.get(0)).intValue()];
        // Only the main moment starts at the refined time; its description still uses the peak
        // index.
        out.add(new ReasonedScore(refined, refined + p.total, describeMoment(main, ((Number) mi.get(0)).intValue(), refined, ""), kind));
        for (Number number : (List<Number>) secondaries) {
            int i2 = number.intValue();
            double t32 = times[i2];
            double score32 = main.values[i2];
            out.add(new ReasonedScore(t32, t32 + p.total, describeMoment(main, i2, t32, ""), kind));
        }
        if (t2 != null) {
            for (Number number2 : (List<Number>) topRaw) {
                int i3 = number2.intValue();
                double t4 = times[i3];
                double score4 = t2.values[i3];
                // Alternate moments carry the alternate kind and the extra phrase "a different
                // kind of moment".
                out.add(new ReasonedScore(t4, t4 + p.total, describeMoment(t2, i3, t4, "a different kind of moment"), alt));
            }
        }
        return out;
    }

    /**
     * Scores every clip start for one kind. It returns null when the clip does not fit the video;
     * otherwise it returns a weighted, penalised score per start, optionally blended with
     * computeScores' type margins.
     */
    public static Timeline buildClip(SeriesData fd, CurveModel p, JSONObject spec, String kind, RecipeConfig ctx, ClassifierModel classifier, HashMap<String, double[]> scores) {
        String framing = spec.optString("framing");
        String region = "full_body";
        // Framing "half" maps to region "upper", "face" maps to "face", and anything else or a
        // missing framing maps to "full_body".
        if (framing != null) {
            switch (framing) {
                case "half":
                    region = "upper";
                    break;
                case "face":
                    region = "face";
                    break;
                default:
                    break;
            }
        }
        Double peakAt = spec.has("peak_at") && !spec.isNull("peak_at") ? Double.valueOf(spec.optDouble("peak_at")) : null;
        SceneMaps request = new SceneMaps(kind, peakAt, region, 5);
        int n = fd.sampleRate;
        ArrayList beats = p.points;
        LinkedHashMap profileWeights = ctx.seriesByName;
        double duration = fd.duration;
        SceneMaps sceneMaps = ShotClassifier.classifyShot(fd, ctx, p.offsetA, p.offsetB, request);
        LinkedHashMap series = (LinkedHashMap) sceneMaps.series;
        List events = (List) sceneMaps.events;
        String style = (String) sceneMaps.style;
        double total = p.total;
        // samples per second
        double rate = 3;
        // Example: a 2 s clip in a 10 s video with 30 samples gives windowLen 7 and min(23,
        // floor(24)) = 23. After the increment that makes 24 starts, at 0 to 23/3 s.
        int windowLen = Math.max(1, (int) StatsKt.roundHalfUp(total * rate) + 1);
        int count = Math.min(n - windowLen, (int) Math.floor((duration - total) * rate + 1e-06));
        Timeline track;
        // The count is negative when the clip is longer than the video or the series is shorter
        // than one window; no track is built then.
        if (count < 0) {
            track = null;
        } else {
            count++;
            int span = Math.max(1, windowLen - 1);
            LinkedHashMap features = new LinkedHashMap();
            double[] sharp = new double[count];
            for (int i = 0; i < count; i++) {
                // A power mean with exponent 3 over span samples from i leans toward the sharpest
                // frames in the window.
                sharp[i] = StatsKt.powerMean((double[]) series.get("sharp"), i, span, 3.0);
            }
            features.put("sharp", sharp);
            features.put("exposure", ShotClassifier.movingAverage(count, span, (double[]) series.get("exposure")));
            double[] steadyMean = ShotClassifier.movingAverage(count, span, (double[]) series.get("steady"));
            double[] steady = new double[count];
            for (int i = 0; i < count; i++) {
                double halfMean = steadyMean[i] * 0.5;
                // Steadiness is half the plain mean plus half a power mean with exponent 2.
                steady[i] = StatsKt.powerMean((double[]) series.get("steady"), i, span, 2.0) * 0.5 + halfMean;
            }
            features.put("steady", steady);
            features.put("action", ShotClassifier.movingAverage(count, span, (double[]) series.get("action")));
            // "face" is read only when "person" is present, so the code assumes that both series
            // come together.
            if (series.containsKey("person")) {
                features.put("person", ShotClassifier.movingAverage(count, span, (double[]) series.get("person")));
                features.put("face", ShotClassifier.movingAverage(count, span, (double[]) series.get("face")));
            }
            double[] facing = (double[]) series.get("facing");
            if (facing != null) {
                features.put("facing", ShotClassifier.movingAverage(count, span, facing));
            }
            for (String name : (List<String>) a4.i_2.b(new String[]{"still", "hands", "approach", "talk", "front"})) {
                double[] values = (double[]) series.get(name);
                if (values != null) {
                    features.put(name, ShotClassifier.movingAverage(count, span, values));
                }
            }
            double[] inset = (double[]) series.get("inset");
            if (inset != null) {
                features.put("inset", ShotClassifier.movingAverage(count, span, inset));
            }
            double[] times = new double[count];
            for (int i = 0; i < count; i++) {
                times[i] = i / rate;
            }
            // chance that no event is caught by the clip starting at each sample
            double[] miss = new double[count];
            for (int i = 0; i < count; i++) {
                miss[i] = 1.0;
            }
            double[] beatScore = new double[count];
            for (Event event : (List<Event>) events) {
                Double offset = event.initialRadius;
                double strength = event.position;
                double relative;
                if (offset != null) {
                    relative = offset;
                } else if (p.constantValue == null) {
                    relative = p.mean;
                } else {
                    Double known = (Double) ctx.eventRates.get(event.kind);
                    relative = known != null ? known.doubleValue() : 0.55;
                }
                for (int i = 0; i < count; i++) {
                    double dt = event.t - times[i];
                    // Only events inside the clip starting at sample i count, with a 1e-06
                    // tolerance at the far end.
                    if (dt >= 0.0 && dt <= total + 1e-06) {
                        // The real offset is warped through p.cumulative onto p.grid. Dividing by
                        // p.span gives the event's position within the clip.
                        double warped = StatsKt.interpolate(Math.min(total, Math.max(0.0, dt)), p.cumulative, p.grid);
                        double weight;
                        if (total > 0.001) {
                            double position = warped / p.span;
                            // A Gaussian around the preferred position with width 0.28 and a floor
                            // of 0.35. A position equal to the preferred one gives 1.0, and one
                            // 0.28 away gives about 0.744.
                            weight = Math.exp(Math.pow((position - relative) / 0.28, 2) * -0.5) * 0.65 + 0.35;
                            // Events within the first 6% or the last 4% of the clip keep only 30%
                            // of their weight.
                            if (position < 0.06 || position > 0.96) {
                                weight *= 0.3;
                            }
                        } else {
                            weight = 1.0;
                        }
                        double previous = miss[i];
                        // Combines events as independent chances. For example, two events with
                        // weight*strength 0.5 each leave miss at 0.25, so highlight becomes 0.75.
                        miss[i] = (1 - StatsKt.clamp01(weight * strength)) * previous;
                        // When beats exist, events of strength 0.3 or more score by the warped
                        // distance to the nearest beat. The largest score over all events is kept.
                        if (!beats.isEmpty() && strength >= 0.3) {
                            int size = beats.size();
                            double nearest = Double.POSITIVE_INFINITY;
                            int j = 0;
                            while (j < size) {
                                Object beat = beats.get(j);
                                j++;
                                nearest = Math.min(nearest, Math.abs(warped - ((Number) beat).doubleValue()));
                            }
                            // A Gaussian of width 0.09 in warped units, so a beat 0.09 away keeps
                            // about 0.607 of the event's strength.
                            beatScore[i] = Math.max(beatScore[i], Math.exp(Math.pow(nearest / 0.09, 2) * -0.5) * strength);
                        }
                    }
                }
            }
            double[] highlight = new double[count];
            for (int i = 0; i < count; i++) {
                highlight[i] = 1 - miss[i];
            }
            features.put("highlight", highlight);
            LinkedHashMap weights = new LinkedHashMap();
            // Picks the weight profile for the scene style and falls back to "general" when the
            // style has no profile.
            Map profile = (LinkedHashMap) profileWeights.get(style);
            if (profile == null) {
                profile = (LinkedHashMap) profileWeights.get("general");
            }
            for (Map.Entry entry : (Set<Map.Entry>) profile.entrySet()) {
                String key = (String) entry.getKey();
                double weight = ((Number) entry.getValue()).doubleValue();
                // Profile keys with no computed feature are dropped, so their weight stays out of
                // weightSum.
                if (!features.containsKey(key) && !"highlight".equals(key)) {
                    continue;
                }
                weights.put(key, weight);
            }
            if (!beats.isEmpty()) {
                features.put("beat", beatScore);
                // Beat alignment counts only when beats exist, weighted by ctx.beatWeight.
                weights.put("beat", ctx.beatWeight);
            }
            double weightSum = 0.0;
            for (Object weight : weights.values()) {
                weightSum += ((Number) weight).doubleValue();
            }
            double[] combined = new double[count];
            for (Map.Entry entry : (Set<Map.Entry>) weights.entrySet()) {
                String key = (String) entry.getKey();
                double weight = ((Number) entry.getValue()).doubleValue();
                double[] values = (double[]) features.get(key);
                for (int i = 0; i < count; i++) {
                    double previous = combined[i];
                    combined[i] = values[i] * weight + previous;
                }
            }
            double[] disc = (double[]) series.get("disc");
            double[] blocked = (double[]) series.get("blocked");
            for (int i = 0; i < count; i++) {
                // Dividing by weightSum turns the sum into a weighted mean of the features.
                combined[i] /= weightSum;
                double discMax;
                // disc is checked over samples i+1 to i+windowLen-1, which skips the start sample.
                // blocked is checked over samples i to i+span-1.
                if (windowLen > 1) {
                    int end = i + windowLen;
                    discMax = 0.0;
                    for (int j = i + 1; j < end; j++) {
                        discMax = Math.max(discMax, disc[j]);
                    }
                } else {
                    discMax = 0.0;
                }
                int end = i + span;
                double blockedMax = 0.0;
                for (int j = i; j < end; j++) {
                    blockedMax = Math.max(blockedMax, blocked[j]);
                }
                double one = 1;
                // small penalties for clips starting right at the beginning or ending right at the end
                double startPenalty = StatsKt.clamp01((0.3 - times[i]) / 0.3) * 0.08;
                // End penalty: a clip ending exactly at duration costs 0.05, and one ending at or
                // before duration - 0.35 costs nothing.
                double penalty = StatsKt.clamp01((times[i] + total - (duration - 0.35)) / 0.35) * 0.05 + startPenalty;
                // Penalties scale the score: blocked at 1 keeps 30% of it, and disc at 1 keeps
                // 40%. The time penalties are then subtracted.
                combined[i] = combined[i] * ((one - blockedMax * 0.7) * (one - discMax * 0.6)) - penalty;
            }
            track = new Timeline(times, combined, features, style, events, total);
        }
        if (track == null) {
            return null;
        }
        double blend = classifier.blendBeta;
        // A non-positive blendBeta returns the track unblended, and scores is not read.
        if (blend <= 0.0) {
            return track;
        }
        List types = classifier.modelTypes;
        String target = kind;
        if (!types.contains(kind)) {
            // A kind that is not a model type is blended as "action".
            target = "action";
        }
        // per-frame margin of the target type over the best other type
        double[] margin = new double[n];
        for (int i = 0; i < n; i++) {
            double best = Double.NEGATIVE_INFINITY;
            for (String type : (List<String>) types) {
                if (!target.equals(type)) {
                    best = Math.max(best, scores.get(type)[i]);
                }
            }
            double lead = scores.get(target)[i] - best;
            // anyScale is blendGamma/blendBeta, with blendBeta floored at 1e-06. After the later
            // multiplication by blendBeta, "any" contributes blendGamma times its score.
            double anyScale = classifier.blendGamma / Math.max(1e-06, blend);
            margin[i] = anyScale * scores.get("any")[i] + lead;
        }
        // The number of samples covered by one clip at 3 per second, rounded up.
        int steps = Math.max(1, (int) Math.ceil(p.total * rate));
        double[] values = track.values;
        double[] adjusted = Arrays.copyOf(values, values.length);
        double[] trackTimes = track.times;
        int idx = 0;
        for (double t : trackTimes) {
            int next = idx + 1;
            // Converts the clip start back to a sample index, so the margin is averaged over the
            // clip's own samples.
            int start = StatsKt.roundHalfEven(t * rate);
            int end = Math.min(n, start + steps);
            double sum = 0.0;
            for (int j = start; j < end; j++) {
                sum += margin[j];
            }
            // Adds blendBeta times the mean margin over the clip. For example, blendBeta 0.5 and a
            // mean margin of 0.2 raise the score by 0.1.
            adjusted[idx] = sum / (end - start) * blend + adjusted[idx];
            idx = next;
        }
        track.values = adjusted;
        return track;
    }

    /**
     * Builds a comma-separated reason from the top event inside the clip, the beat score, a
     * fallback phrase from the track kind, and the extra text.
     */
    public static String describeMoment(Timeline track, int index, double start, String extra) {
        double duration = track.duration;
        Iterable events = track.events;
        ArrayList inWindow = new ArrayList();
        for (Object o : events) {
            Event event = (Event) o;
            double t = event.t;
            // Events need strength 0.2 or more here, a lower bar than the 0.25 used by
            // buildMoments' refinement.
            if (t >= start && t <= start + duration && event.position >= 0.2) {
                inWindow.add(o);
            }
        }
        // top is the first event after sorting with SortComparator(1), or null when no event is in
        // the window.
        Event top = (Event) a4.k_2.w(a4.k_2.G(inWindow, new SortComparator(1)));
        ArrayList parts = new ArrayList();
        if (top != null) {
            String eventKind = top.kind;
            String label = (String) ((Map) momentLabels).get(eventKind);
            parts.add(label != null ? label : eventKind);
        }
        double[] beat = (double[]) track.attributes.get("beat");
        // "on the beat" is added only when a beat feature exists and is above 0.5 at this index.
        if ((beat != null ? beat[index] : 0.0) > 0.5) {
            parts.add("on the beat");
        }
        // With no event in the window, the track kind chooses a fixed phrase, and unknown kinds
        // get "sharp and steady".
        if (top == null) {
            String style = track.kind;
            String label;
            switch (style) {
                case "selfie":
                    label = "face close and steady";
                    break;
                case "flex":
                    label = "still, facing the camera";
                    break;
                case "lift":
                    label = "inside the set";
                    break;
                case "pose":
                    label = "still, facing the camera";
                    break;
                case "talk":
                    label = "face close and steady";
                    break;
                case "walk":
                    label = "moving in";
                    break;
                case "walk_in":
                    label = "moving in";
                    break;
                default:
                    label = "sharp and steady";
                    break;
            }
            parts.add(label);
        }
        if (extra.length() > 0) {
            parts.add(extra);
        }
        // Joins the parts with a comma and a space.
        return a4.k_2.z(parts, ", ", null, 62);
    }
}
