/*
 * Describes one timeline entry: its start and length, media type, fit envelope, labels, tags and
 * playback speed. The constructor reads speed from a loose value: a number gives a constant, a
 * JSON array of [time, value] pairs gives a Curve, and anything else gives 1.0. sourceTimeAt also
 * relies on samples, sampleStep and totalLength, which the constructor leaves empty or zero.
 */
package app.cache;

import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.anim.Curve;

/**
 * One timeline entry. Its speed is either a constant (speed) or a curve (speedCurve).
 * speed is null only when speedCurve is set.
 */
public final class TimelineItem {
    public final String id;
    public final double timeSeconds;
    public final double lengthSeconds;
    public final String type;
    public final Curve curve;
    public final FitMode envelope;
    public final String group;
    public final String label;
    public final String category;
    public final String kind;
    public final ArrayList tags;
    public final boolean loop;
    public final String thumb;
    public final Double speed;
    public double[] samples;
    public Curve speedCurve;
    public int index;
    public double totalLength;
    public double sampleStep;
    public double position;
    public double trimOffset;
    public boolean flagU;
    public boolean flagV;
    public JSONObject extras;

    public TimelineItem(String id, double timeSeconds, double lengthSeconds, String type, Object value, Curve curve, FitMode envelope, String group, String label, String category, String kind, ArrayList tags, boolean loop, String thumb) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(thumb, "thumb");
        this.id = id;
        this.timeSeconds = timeSeconds;
        this.lengthSeconds = lengthSeconds;
        this.type = type;
        this.curve = curve;
        this.envelope = envelope;
        this.group = group;
        this.label = label;
        this.category = category;
        this.kind = kind;
        this.tags = tags;
        this.loop = loop;
        this.thumb = thumb;
        this.samples = new double[0];
        if (value instanceof Number) {
            // A negative number is raised to 0, so -2 gives 0.0 while 1.5 stays 1.5.
            this.speed = Math.max(0.0D, ((Number) value).doubleValue());
        } else {
            Double one = 1.0D;
            if (value instanceof JSONArray) {
                // pairs of [time, value] describe a curve
                ArrayList times = new ArrayList();
                ArrayList values = new ArrayList();
                JSONArray points = (JSONArray) value;
                int length = points.length();

                for (int i = 0; i < length; ++i) {
                    JSONArray point;
                    // Entries that are not arrays are skipped. optDouble reads a missing or
                    // non-numeric time or value as NaN, and Math.max keeps NaN as NaN.
                    if ((point = points.optJSONArray(i)) != null) {

                        times.add(point.optDouble(0));
                        values.add(Math.max(0.0, point.optDouble(1)));
                    }
                }

                // An array with no usable pair falls back to the constant 1.0 and leaves
                // speedCurve null.
                if (!times.isEmpty()) {
                    this.speed = null;
                    this.speedCurve = new Curve(a4.k_2.L(times), a4.k_2.L(values));
                } else {
                    this.speed = one;
                }
            } else {
                this.speed = one;
            }
        }
    }

    public final String getId() {
        return this.id;
    }

    public final int getIndex() {
        return this.index;
    }

    public final boolean isPhoto() {
        return Intrinsics.areEqual(this.type, "photo");
    }

    /**
     * speedCurve is set whenever speed is null. Curve results below 0 are raised to 0.
     */
    public final double speedAt(double t) {
        Double value = this.speed;
        if (value != null) {
            return value;
        }
        Curve speedCurve = this.speedCurve;
        Intrinsics.checkNotNull(speedCurve);
        return Math.max(0.0, speedCurve.evaluate(t, Curve.DEFAULT));
    }

    /**
     * With a constant speed, the result is speed times the value a4.l_2.b returns for t, 0 and
     * totalLength; speed 2 gives 6 when that value is 3.
     */
    public final double sourceTimeAt(double t) {
        Number value;
        if ((value = this.speed) != null) {
            return value.doubleValue() * a4.l_2.b(t, 0.0D, this.totalLength);
        } else {
            // linear interpolation between neighbouring samples
            t = a4.l_2.b(t, 0.0D, this.totalLength);
            // t becomes a sample position: with sampleStep 0.5 and t 1.2 it is 2.4. That gives
            // slot 2 and a 0.4 fraction, so samples 1.0 and 1.6 yield 1.0 + 0.4 × 0.6 = 1.24.
            t /= this.sampleStep;
            int slot = (int) Math.floor(t);
            // Both indexes are capped at the last sample, so past the end the result stays at that
            // sample. The empty array left by the constructor makes the index -1 and throws.
            double lower = this.samples[Math.min(slot, this.samples.length - 1)];
            double upper = this.samples[Math.min(slot + 1, this.samples.length - 1)];
            return lower + (t - (double) slot) * (upper - lower);
        }
    }

}
