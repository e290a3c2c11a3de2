/*
 * Turns per-sample video measurements into scoring maps, a list of timed events and a shot kind.
 * classifyShot reads named series from SeriesData and derives per-sample maps for sharpness,
 * exposure, steadiness, action, disc, blocked, person and face. It then gathers events from stored
 * lists plus audio and motion peaks, and picks a kind from rep, face and event evidence. An
 * optional SceneMaps request can swap in a recipe's kind, add scene maps, filter events and
 * rewrite boosted events, once hasDetection, isSustained or share checks confirm the scene. Sample
 * indices convert to seconds at three samples per second.
 */
package app.core;

import kotlin.Pair;
import kotlin.jvm.internal.Ref;
import app.analysis.Event;
import app.analysis.RecipeConfig;
import app.analysis.SeriesData;
import app.scene.SceneMaps;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class ShotClassifier {
    /**
     * Reports whether the list held in ref has an event of the given kind with position at least
     * 0.3; an empty collection returns false at once.
     */
    public static final boolean hasDetection(Ref.ObjectRef ref, String kind) {
        Iterable events = (Iterable) ref.element;
        if (events instanceof Collection && ((Collection) events).isEmpty()) {
            return false;
        }
        Iterator it = events.iterator();
        while (it.hasNext()) {
            Event e = (Event) it.next();
            if (Intrinsics.areEqual(e.kind, kind) && e.position >= 0.3d) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs in one pass: maps first, then events, then a kind, then scene adjustments and damping.
     * sampleRate is used as the number of samples, so every named series and the person, face and
     * hands arrays must hold at least that many values; a missing series key fails at its non-null
     * check. Returns a new SceneMaps with the map table, the final event list and the kind.
     */
    public static SceneMaps classifyShot(SeriesData seriesData, RecipeConfig recipeConfig, double targetX, double targetY, SceneMaps sceneMaps) {
        int sampleCount = seriesData.sampleRate;
        LinkedHashMap series = seriesData.series;
        double[] lapLog = new double[sampleCount];
        // Log of lap_person plus one keeps zero finite and compresses large values before
        // percentiles are taken.
        for (int i = 0; i < sampleCount; i++) {
            Object lapPerson = series.get("lap_person");
            Intrinsics.checkNotNull(lapPerson);
            lapLog[i] = Math.log(((double[]) lapPerson)[i] + 1.0d);
        }
        // p10 and p90 of the log values give a per-shot scale for the relative sharpness term
        // below.
        double p10 = StatsKt.percentile(lapLog, 10.0d);
        double p90 = StatsKt.percentile(lapLog, 90.0d);
        double[] sharp = new double[sampleCount];
        double[] exposure = new double[sampleCount];
        double[] steady = new double[sampleCount];
        double[] action = new double[sampleCount];
        double[] disc = new double[sampleCount];
        double[] blocked = new double[sampleCount];
        Object rawMotion = series.get("motion");
        Intrinsics.checkNotNull(rawMotion);
        double[] motion = (double[]) rawMotion;
        // The small epsilon keeps the later division by motionP90 finite when motion is all zero.
        double motionP90 = StatsKt.percentile(motion, 90.0d) + 1.0E-6d;
        Object rawLumaPerson = series.get("luma_person");
        Intrinsics.checkNotNull(rawLumaPerson);
        double[] luma_person = (double[]) rawLumaPerson;
        Object rawHi = series.get("hi");
        Intrinsics.checkNotNull(rawHi);
        double[] hi = (double[]) rawHi;
        Object rawLo = series.get("lo");
        Intrinsics.checkNotNull(rawLo);
        double[] lo = (double[]) rawLo;
        Object rawShake = series.get("shake");
        Intrinsics.checkNotNull(rawShake);
        double[] shake = (double[]) rawShake;
        Object rawCam = series.get("cam");
        Intrinsics.checkNotNull(rawCam);
        double[] cam = (double[]) rawCam;
        Object rawLuma = series.get("luma");
        Intrinsics.checkNotNull(rawLuma);
        double[] luma = (double[]) rawLuma;
        Object rawHist = series.get("hist");
        Intrinsics.checkNotNull(rawHist);
        double[] hist = (double[]) rawHist;
        int n2 = 0;
        while (n2 < sampleCount) {
            // Relative sharpness places each sample between p10 and p90, with the spread floored
            // at 0.7 so a near-constant shot is not stretched: p10 3.0 and p90 3.4 use a spread of
            // 0.7, so a sample at 3.35 scores 0.5.
            double sh = StatsKt.clamp01((lapLog[n2] - p10) / Math.max(0.7d, p90 - p10));
            // Sharpness mixes 40% absolute scale, log 15 to log 120 mapped to 0..1, with 60%
            // relative scale; a lapLog near 3.75 sits halfway on the absolute ramp, so with sh 0.5
            // it scores 0.5.
            sharp[n2] = (0.4d * StatsKt.clamp01((lapLog[n2] - Math.log(15.0d)) / (Math.log(120.0d) - Math.log(15.0d)))) + (0.6d * sh);
            // Exposure peaks when person luma is 0.42 and reaches zero 0.36 away, so 0.6 gives
            // 0.5; clipped highlights above 0.1 remove up to half and crushed shadows up to 70%,
            // and hi of 0.3 leaves a headroom factor of 0.75.
            double light = StatsKt.clamp01(1 - (Math.abs(luma_person[n2] - 0.42d) / 0.36d));
            double headroom = 1 - (0.5d * StatsKt.clamp01((hi[n2] - 0.1d) / 0.4d));
            double floorOk = 1 - (0.7d * StatsKt.clamp01((lo[n2] - 0.1d) / 0.4d));
            exposure[n2] = light * headroom * floorOk;
            // Camera motion above 0.45 removes up to 60% and shake above 0.03 can remove all of
            // steadiness: cam 0.85 and shake 0.155 give (1 - 0.3) × 0.5 = 0.35.
            double steadyMotion = StatsKt.clamp01((cam[n2] - 0.45d) / 0.8d);
            double stable = 1 - StatsKt.clamp01((shake[n2] - 0.03d) / 0.25d);
            steady[n2] = (1 - (0.6d * steadyMotion)) * stable;
            // A near-black frame, or a person filling over 90% of the frame, marks the sample as
            // blocked (1); otherwise it is 0.
            if (luma[n2] < 0.05d) {
                blocked[n2] = 1.0d;
            } else {
                double[] peopleArea = seriesData.personArea;
                if (peopleArea == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("peopleArea");
                    throw null;
                }
                blocked[n2] = peopleArea[n2] > 0.9d ? 1.0d : 0.0d;
            }
            // Action averages absolute motion, saturating at 0.2, with motion relative to this
            // shot's own 90th percentile.
            double amount = StatsKt.clamp01(motion[n2] / 0.2d);
            double peak = StatsKt.clamp01(motion[n2] / motionP90);
            action[n2] = (0.5d * amount) + (0.5d * peak);
            // Disc takes the larger of two ramps: histogram value from 0.35 to 0.6 and camera
            // motion from 1.0 to 1.8.
            disc[n2] = Math.max(StatsKt.clamp01((hist[n2] - 0.35d) / 0.25d), StatsKt.clamp01((cam[n2] - 1.0d) / 0.8d));
            n2++;
        }
        LinkedHashMap<String, double[]> maps = new LinkedHashMap<>();
        maps.put("sharp", sharp);
        maps.put("exposure", exposure);
        maps.put("steady", steady);
        maps.put("action", action);
        maps.put("disc", disc);
        maps.put("blocked", blocked);
        ArrayList events = new ArrayList<>();
        // eventList starts as the same list as events; later steps reassign it to filtered or
        // copied lists while events stays the gathered list.
        List eventList = events;
        double[] personArea = seriesData.getPersonArea();
        double[] px = seriesData.personCx;
        if (px == null) {
            Intrinsics.throwUninitializedPropertyAccessException("personCx");
            throw null;
        }
        double[] py = seriesData.personCy;
        if (py == null) {
            Intrinsics.throwUninitializedPropertyAccessException("personCy");
            throw null;
        }
        double[] personScore = new double[sampleCount];
        for (int n3 = 0; n3 < sampleCount; n3++) {
            // Size ramps from 0.012 to 0.092 of frame area and framing falls from 1 to 0 as area
            // goes from 0.6 to 0.95; the weighted sum is zeroed unless area exceeds 0.01.
            double size = StatsKt.clamp01((personArea[n3] - 0.012d) / 0.08d);
            double framing = 1 - StatsKt.clamp01((personArea[n3] - 0.6d) / 0.35d);
            // A NaN centre becomes 1.5, outside the 0..1 frame: with targetX 0.5 the x term alone
            // is 2, the distance times 0.6 exceeds 1, and centered clamps to 0.
            double centered = StatsKt.clamp01(1.0d - Math.hypot(((Double.isNaN(px[n3]) ? 1.5d : px[n3]) - targetX) / 0.5d, ((Double.isNaN(py[n3]) ? 1.5d : py[n3]) - targetY) / 0.6d) * 0.6d);
            personScore[n3] = ((centered * 0.4d) + (framing * size * 0.6d)) * (personArea[n3] > 0.01d ? 1.0d : 0.0d);
        }
        maps.put("person", personScore);
        double[] faceArea = seriesData.getFaceArea();
        double[] faceScore = new double[sampleCount];
        for (int n4 = 0; n4 < sampleCount; n4++) {
            double[] faceConf = seriesData.faceConf;
            if (faceConf == null) {
                Intrinsics.throwUninitializedPropertyAccessException("faceConf");
                throw null;
            }
            double conf = StatsKt.clamp01(faceConf[n4]);
            // Face score saturates at area 0.02 and is scaled by clamped confidence, so area 0.01
            // with confidence 0.8 gives 0.4.
            faceScore[n4] = StatsKt.clamp01(faceArea[n4] / 0.02d) * conf;
        }
        maps.put("face", faceScore);
        ArrayList targetFacePixels = new ArrayList();
        // Face areas of at least 0.04 are collected as evidence of a close face.
        for (double area : faceArea) {
            if (area >= 0.04d) {
                targetFacePixels.add(Double.valueOf(area));
            }
        }
        // When close faces cover a quarter of samples or at least 12 samples (four seconds), the
        // face map is rebuilt relative to the 75th percentile of those close areas instead of the
        // fixed 0.02 scale.
        if (targetFacePixels.size() >= ((double) sampleCount) * 0.25d || ((double) targetFacePixels.size()) / 3 >= 4.0d) {
            double faceref = StatsKt.percentileOfList(targetFacePixels, 75.0d);
            double[] faceScore2 = new double[sampleCount];
            for (int n5 = 0; n5 < sampleCount; n5++) {
                double[] faceConf = seriesData.faceConf;
                if (faceConf == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("faceConf");
                    throw null;
                }
                double conf2 = StatsKt.clamp01(faceConf[n5]);
                double approach = StatsKt.clamp01(faceArea[n5] / faceref);
                // Faces under 0.02 score 0; others get 0.5 plus half their ratio to faceref, so
                // with faceref 0.08 an area of 0.04 at confidence 1 scores 0.75.
                faceScore2[n5] = (0.5d + (0.5d * approach)) * (conf2 * (faceArea[n5] >= 0.02d ? 1 : 0));
            }
            maps.put("face", faceScore2);
        }
        // Events are gathered into one list in this order: stored walk-ins, audio peaks, stored
        // events, then motion peaks.
        events.addAll((Collection) seriesData.walkIns);
        double[] audioLevels = seriesData.smoothedValues;
        if (audioLevels != null) {
            // Each index returned by findPeaks, called with the larger of 0.5 and the audio 95th
            // percentile, becomes an audio event timed at index / 3 with a quarter of the level at
            // that index.
            androidx.emoji2.text.r_2 ap = StatsKt.findPeaks(audioLevels, Math.max(0.5d, StatsKt.percentile(audioLevels, 95.0d)), Math.max(1, 3), null, 8);
            for (int peak2 : (int[]) ap.d) {
                double amp = 0.25d * audioLevels[peak2];
                events.add(new Event((double) peak2 / 3, "audio", amp, 0, 0.0d, 0, 0.0d, 0.0d, 504));
            }
        }
        events.addAll((Collection) seriesData.events);
        double[] flex = seriesData.flex;
        if (flex == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flex");
            throw null;
        }
        // The flex, facing and inset series pass through as maps unchanged; each must be
        // initialised or the call throws.
        maps.put("flex", flex);
        double[] facing = seriesData.facing;
        if (facing == null) {
            Intrinsics.throwUninitializedPropertyAccessException("facing");
            throw null;
        }
        maps.put("facing", facing);
        double[] inset = seriesData.inset;
        if (inset == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inset");
            throw null;
        }
        maps.put("inset", inset);
        double fps = 3;
        // Motion is smoothed with a width of fps / 6 = 0.5 before the peak search; rp90 plus
        // epsilon normalises peak heights.
        double[] smoothedMotion = StatsKt.gaussianSmooth(motion, fps * 1.0d / 6);
        double rp90 = StatsKt.percentile(smoothedMotion, 90.0d) + 1.0E-6d;
        androidx.emoji2.text.r_2 motionPeaks = StatsKt.findPeaks(smoothedMotion, null, Math.max(1, (int) (fps * 0.6d)), rp90 * 0.3d, 2);
        // Motion peaks weigh 0.25 when a rep series exists and 0.6 otherwise.
        double peakWeight = seriesData.repSeries != null ? 0.25d : 0.6d;
        double[] rhythm = seriesData.rhythm;
        if (rhythm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rhythm");
            throw null;
        }
        for (int peak3 : (int[]) motionPeaks.d) {
            double ri = StatsKt.clamp01(smoothedMotion[peak3] / rp90) * peakWeight;
            // Rhythm at the peak scales the weight from 0.4 to 1.0 of ri: a peak at rp90 with
            // rhythm 0.5 and no rep series gives 0.6 × 0.7 = 0.42.
            double rhy = (rhythm[peak3] * 0.6d + 0.4d) * ri;
            events.add(new Event(peak3 / fps, "motion_peak", rhy, 0, 0.0d, 0, 0.0d, 0.0d, 504));
        }
        Object kind;
        // Kind precedence: lift from rep confidence and at least four reps, then selfie from
        // close-face share or duration, then flex or walk from strong events, else general.
        if (seriesData.repConfidence >= 0.35d && seriesData.repCount >= 4) {
            kind = "lift";
        } else {
            double[] faces = seriesData.getFaceArea();
            double faceShare;
            if (faces.length == 0) {
                faceShare = 0.0d;
            } else {
                int count = 0;
                for (double area : faces) {
                    if (area >= 0.04d) {
                        count++;
                    }
                }
                faceShare = (double) count / faces.length;
            }
            // A close face in a quarter of samples, or in 12 or more samples (4 s at fps 3), means
            // selfie.
            if (faceShare >= 0.25d) {
                kind = "selfie";
            } else {
                int count = 0;
                for (double area : seriesData.getFaceArea()) {
                    if (area >= 0.04d) {
                        count++;
                    }
                }
                if (count / fps >= 4.0d) {
                    kind = "selfie";
                } else if (hasLabelAbove(events, "flex", 0.5d)) {
                    kind = "flex";
                } else if (hasLabelAbove(events, "walk_in", 0.55d)) {
                    kind = "walk";
                } else {
                    kind = "general";
                }
            }
        }
        // A scene request acts only when the recipe has wants for it and the scene is not photo;
        // otherwise the computed kind and events are kept. ref carries the current event list so
        // filtering and boosting can replace it.
        if (sceneMaps != null) {
            Ref.ObjectRef ref = new Ref.ObjectRef();
            ref.element = eventList;
            String scene = (String) sceneMaps.scene;
            // An empty scene name is treated as action, which falls to the default case and is
            // confirmed whenever the recipe wants it.
            if (scene.length() == 0) {
                scene = "action";
            }
            Pair wanted = (Pair) recipeConfig.sceneWants.get(scene);
            Pair result;
            if (!scene.equals("photo") && wanted != null) {
                // wanted pairs the kind to adopt with the list of event kinds whose events get the
                // override.
                String wantedKind = (String) wanted.getFirst();
                Object boostedKinds = wanted.getSecond();
                // The requested scene is applied only when the shot shows enough evidence for it.
                boolean confirmed;
                switch (scene) {
                    case "selfie_talk": {
                        // selfie_talk is confirmed by faces of 0.02 or more in a fifth of samples,
                        // or by a 3-second window in which 60% of samples have such a face.
                        double[] fp = seriesData.getFaceArea();
                        double share;
                        if (fp.length == 0) {
                            share = 0.0d;
                        } else {
                            int count = 0;
                            for (double area : fp) {
                                if (area >= 0.02d) {
                                    count++;
                                }
                            }
                            share = (double) count / fp.length;
                        }
                        if (share >= 0.2d) {
                            confirmed = true;
                        } else {
                            double[] face = new double[sampleCount];
                            for (int n8 = 0; n8 < sampleCount; n8++) {
                                face[n8] = seriesData.getFaceArea()[n8] >= 0.02d ? 1.0d : 0.0d;
                            }
                            confirmed = isSustained(face, 3.0d, 0.6d);
                        }
                        break;
                    }
                    case "gear_up": {
                        // gear_up needs hands at 0.5 or more in a tenth of samples, or a 2-second
                        // window that is 60% hands.
                        double[] hands = seriesData.hands;
                        if (hands == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("hands");
                            throw null;
                        }
                        double share;
                        if (hands.length == 0) {
                            share = 0.0d;
                        } else {
                            int count = 0;
                            for (double value : hands) {
                                if (value >= 0.5d) {
                                    count++;
                                }
                            }
                            share = (double) count / hands.length;
                        }
                        if (share >= 0.1d) {
                            confirmed = true;
                        } else {
                            double[] state = new double[sampleCount];
                            for (int n6 = 0; n6 < sampleCount; n6++) {
                                double[] handsNow = seriesData.hands;
                                if (handsNow == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("hands");
                                    throw null;
                                }
                                state[n6] = handsNow[n6] >= 0.5d ? 1.0d : 0.0d;
                            }
                            confirmed = isSustained(state, 2.0d, 0.6d);
                        }
                        break;
                    }
                    case "flex":
                        // flex is confirmed by any flex or pose_hold event with position at least
                        // 0.3.
                        confirmed = hasDetection(ref, "flex") || hasDetection(ref, "pose_hold");
                        break;
                    case "lift": {
                        // lift accepts lower rep confidence than the automatic kind (0.3 rather
                        // than 0.35), or 3 seconds (9 samples) of rhythm at 0.5 or more, counted
                        // anywhere in the shot.
                        if (seriesData.repConfidence >= 0.3d) {
                            confirmed = true;
                        } else {
                            double[] ge = seriesData.rhythm;
                            if (ge == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("rhythm");
                                throw null;
                            }
                            int count = 0;
                            for (double value : ge) {
                                if (value >= 0.5d) {
                                    count++;
                                }
                            }
                            confirmed = count / fps >= 3.0d;
                        }
                        break;
                    }
                    case "pose": {
                        // pose needs a person in half the samples, or a 3-second window with a
                        // person in 80% of its samples.
                        double[] pw = seriesData.getPersonArea();
                        double share;
                        if (pw.length == 0) {
                            share = 0.0d;
                        } else {
                            int count = 0;
                            for (double area : pw) {
                                if (area > 0.01d) {
                                    count++;
                                }
                            }
                            share = (double) count / pw.length;
                        }
                        if (share >= 0.5d) {
                            confirmed = true;
                        } else {
                            double[] frames = new double[sampleCount];
                            for (int n9 = 0; n9 < sampleCount; n9++) {
                                frames[n9] = seriesData.getPersonArea()[n9] > 0.01d ? 1.0d : 0.0d;
                            }
                            confirmed = isSustained(frames, 3.0d, 0.8d);
                        }
                        break;
                    }
                    case "walk_in": {
                        // walk_in accepts a detected walk_in event, or 0.8 s of approach above
                        // 0.5, which means at least 3 samples since 2 / 3 falls short.
                        if (hasDetection(ref, "walk_in")) {
                            confirmed = true;
                        } else {
                            double[] ct = seriesData.approach;
                            if (ct == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("approach");
                                throw null;
                            }
                            int count = 0;
                            for (double value : ct) {
                                if (value > 0.5d) {
                                    count++;
                                }
                            }
                            confirmed = count / fps >= 0.8d;
                        }
                        break;
                    }
                    default:
                        confirmed = true;
                        break;
                }
                if (confirmed) {
                    // Still scenes get a still map as the complement of action, so calm samples
                    // score high.
                    if (Intrinsics.areEqual(scene, "flex") || Intrinsics.areEqual(scene, "pose")) {
                        double[] am = maps.get("action");
                        Intrinsics.checkNotNull(am);
                        double[] st = new double[sampleCount];
                        for (int n10 = 0; n10 < sampleCount; n10++) {
                            st[n10] = 1 - am[n10];
                        }
                        maps.put("still", st);
                    }
                    // These scenes add the front series; gear_up adds hands and walk_in adds
                    // approach, each read straight from SeriesData.
                    if (Intrinsics.areEqual(scene, "flex") || Intrinsics.areEqual(scene, "pose") || Intrinsics.areEqual(scene, "selfie_talk")) {
                        double[] front = seriesData.front;
                        if (front == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("front");
                            throw null;
                        }
                        maps.put("front", front);
                    }
                    if (Intrinsics.areEqual(scene, "gear_up")) {
                        double[] hands = seriesData.hands;
                        if (hands == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("hands");
                            throw null;
                        }
                        maps.put("hands", hands);
                    }
                    if (Intrinsics.areEqual(scene, "walk_in")) {
                        double[] approach = seriesData.approach;
                        if (approach == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("approach");
                            throw null;
                        }
                        maps.put("approach", approach);
                    }
                    if (Intrinsics.areEqual(scene, "selfie_talk")) {
                        double[] talk = seriesData.smoothedTimes;
                        if (talk != null) {
                            maps.put("talk", talk);
                        }
                    }
                    // broll drops the person and face maps entirely, so the face focus below finds
                    // no face map.
                    if (Intrinsics.areEqual(scene, "broll")) {
                        maps.remove("person");
                        maps.remove("face");
                    }
                    // With a face focus, the face map is rebuilt to saturate at 0.06, replacing
                    // either earlier face map; area 0.03 at confidence 1 scores 0.5.
                    if (((String) sceneMaps.focus).equals("face") && maps.containsKey("face")) {
                        double[] pct = new double[sampleCount];
                        for (int n11 = 0; n11 < sampleCount; n11++) {
                            double[] faceConf = seriesData.faceConf;
                            if (faceConf == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("faceConf");
                                throw null;
                            }
                            double conf = StatsKt.clamp01(faceConf[n11]);
                            pct[n11] = StatsKt.clamp01(seriesData.getFaceArea()[n11] / 0.06d) * conf;
                        }
                        maps.put("face", pct);
                    }
                    // If the recipe lists event kinds for this scene, only events of those kinds
                    // are kept; scenes without a list keep all events.
                    List scene2 = (List) recipeConfig.recipeEvents.get(scene);
                    if (scene2 != null) {
                        Iterable current = (Iterable) ref.element;
                        ArrayList kept = new ArrayList<>();
                        for (Object element : current) {
                            Event it2 = (Event) element;
                            if (scene2.contains(it2.kind)) {
                                kept.add(element);
                            }
                        }
                        ref.element = kept;
                    }
                    // The recipe's kind replaces the computed kind only on confirmation.
                    kind = wantedKind;
                } else {
                    // An unconfirmed scene keeps the computed kind, and the boost falls back to a
                    // fixed list of rep, flex, walk-in and motion-peak kinds.
                    boostedKinds = CollectionsKt.listOf(new String[]{"rep_peak", "rep_turn", "flex", "walk_in", "motion_peak"});
                }
                // An override value rewrites, through copyWith, every event whose kind is in the
                // boost list, confirmed or not; other events are kept as they are.
                if ((Double) sceneMaps.override != null) {
                    Iterable current = (Iterable) ref.element;
                    ArrayList boosted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(current, 10));
                    for (Event event2 : (Iterable<Event>) current) {
                        if (((List) boostedKinds).contains(event2.kind)) {
                            event2 = Event.copyWith(event2, 0.0d, (Double) sceneMaps.override, 503);
                        }
                        boosted.add(event2);
                    }
                    ref.element = boosted;
                }
                result = new Pair(kind, ref.element);
            } else {
                result = new Pair(kind, ref.element);
            }
            // Both branches leave the kind and event list in result, which the damping below then
            // works on.
            eventList = (List) result.getSecond();
            kind = result.getFirst();
        }
        // For lift and selfie shots, walk_in positions are cut to 40% and 30% respectively, so 0.8
        // becomes 0.32 in a lift shot.
        if (Intrinsics.areEqual(kind, "lift") || Intrinsics.areEqual(kind, "selfie")) {
            ArrayList damped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(eventList, 10));
            for (Event event1 : (List<Event>) eventList) {
                if (Intrinsics.areEqual(event1.kind, "walk_in")) {
                    event1 = Event.copyWith(event1, event1.position * (Intrinsics.areEqual(kind, "lift") ? 0.4d : 0.3d), null, 507);
                }
                damped.add(event1);
            }
            eventList = damped;
        }
        // Times of rep_peak and rep_turn events are collected to give a mean rep time.
        ArrayList filtered = new ArrayList();
        for (Object element2 : eventList) {
            Event it3 = (Event) element2;
            if (Intrinsics.areEqual(it3.kind, "rep_peak") || Intrinsics.areEqual(it3.kind, "rep_turn")) {
                filtered.add(element2);
            }
        }
        ArrayList positions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filtered, 10));
        for (Object item : filtered) {
            Event it4 = (Event) item;
            positions.add(Double.valueOf(it4.t));
        }
        // In a lift shot, flex events before the mean rep time keep 40% of their position: rep
        // times 10 and 20 give 15, so a flex at 12 is damped and one at 18 is not.
        if (Intrinsics.areEqual(kind, "lift") && !positions.isEmpty()) {
            double crossover = CollectionsKt.averageOfDouble(positions);
            ArrayList adjusted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(eventList, 10));
            for (Event event3 : (List<Event>) eventList) {
                if (Intrinsics.areEqual(event3.kind, "flex") && event3.t < crossover) {
                    event3 = Event.copyWith(event3, event3.position * 0.4d, null, 507);
                }
                adjusted.add(event3);
            }
            eventList = adjusted;
        }
        return new SceneMaps(maps, eventList, (String) kind);
    }

    /**
     * Same test as hasDetection, but on a plain list with a caller-chosen minimum position; an
     * empty list returns false.
     */
    public static final boolean hasLabelAbove(ArrayList list, String kind, double minPosition) {
        if (list.isEmpty()) {
            return false;
        }
        for (Object o : list) {
            Event it = (Event) o;
            if (Intrinsics.areEqual(it.kind, kind) && it.position >= minPosition) {
                return true;
            }
        }
        return false;
    }

    /**
     * Output i is the mean of values[i] through values[i + window - 1], so values needs at least
     * count + window - 1 entries; the window runs forward from i, not centred on it.
     */
    public static final double[] movingAverage(int count, int window, double[] values) {
        double[] output = new double[count];
        for (int i = 0; i < count; i++) {
            int end = i + window;
            double sum = 0.0d;
            for (int j = i; j < end; j++) {
                sum += values[j];
            }
            output[i] = sum / window;
        }
        return output;
    }

    /**
     * Checks whether some run of round(3 × minSec) samples, at least one, averages threshold or
     * more; minSec 3 gives k = 9. A series no longer than the window is judged by its overall
     * mean, and an empty one fails.
     */
    public static boolean isSustained(double[] values, double minSec, double threshold) {
        int k = Math.max(1, (int) StatsKt.roundHalfUp(3 * minSec));
        int length = values.length;
        if (length <= k) {
            if (length == 0) {
                return false;
            }
            double sum = 0.0d;
            for (double element : values) {
                sum += element;
            }
            return sum / length >= threshold;
        }
        double sum2 = 0.0d;
        for (int i = 0; i < k; i++) {
            sum2 += values[i];
        }
        double best = sum2 / ((double) k);
        double current = sum2;
        // Slides the window one sample at a time by adding the entering value and subtracting the
        // leaving one, keeping the best mean.
        for (int i2 = k; i2 < length; i2++) {
            current += values[i2] - values[i2 - k];
            best = Math.max(best, current / ((double) k));
        }
        // The 1e-12 tolerance lets a window exactly at threshold pass despite rounding in the
        // running sum.
        return best >= threshold - 1.0E-12d;
    }
}
