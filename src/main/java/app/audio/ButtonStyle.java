/*
 * Turns an overlay spec into a short string built from its kind, order and quantized values at one
 * fixed time. The constructor fixes the renderer, the time and an index, and each invoke computes
 * the overlay's normalized local time before branching on spec.kind. Each known kind reads its own
 * inputs: the text layer's curve, text metrics or slide state, or the spec's JSON config ("kf"
 * curve, "strength"). Kinds not matched fall through to an empty string.
 */
package app.audio;

import androidx.emoji2.text.t_2;
import app.anim.Curve;
import app.anim.Easing;
import app.cache.JsonConfig;
import app.cache.OverlaySpec;
import app.core.MathUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.core.IntRanges;

// Encodes an overlay's state at the given time as a short string key.
public final class ButtonStyle implements Function1 {
    public final EffectRenderer state;
    public final double time;
    public final int index;

    public ButtonStyle(EffectRenderer effects, double d, int n) {
        this.state = effects;
        this.time = d;
        this.index = n;
    }

    @Override
    public final Object invoke(Object obj) {
        OverlaySpec spec2 = (OverlaySpec)obj;
        Intrinsics.checkNotNullParameter(spec2, "it");
        TitleRenderer title_renderer = this.state.getTextLayer();
        double start = spec2.start;
        double time = this.time;
        // The divisor is the overlay's duration, floored at 1e-06 so a zero or negative duration
        // cannot divide by zero. With start 2, duration 4 and time 3, this gives 0.25.
        double local_time = (time - start) / Math.max(spec2.duration, 1e-06);
        JsonConfig cfg = spec2.source;
        switch (spec2.kind) {
            case "pixbar": {
                // The curve value is scaled by 1000 before toInt, so a curve value of 0.5
                // contributes 500.
                return t_2.h(spec2.order, MathUtils.toInt(TitleRenderer.evaluateCurve(spec2, local_time) * 1000), "pb", ":");
            }
            case "pixtext": {
                TextMetrics text_metrics = TitleRenderer.readTextState(spec2, time);
                // When no text metrics exist at this time, the result is empty rather than a
                // partial key. The horizontal offset is multiplied by the layer width before
                // toInt.
                return null != text_metrics ? "px" + spec2.order + ":" + text_metrics.revealCount + ":" + MathUtils.toInt(text_metrics.sizeScale * 10) + ":" + MathUtils.toInt(text_metrics.offsetX * title_renderer.width) : "";
            }
            case "panel": {
                double duration = spec2.duration;
                // local_time * duration recovers time - start whenever duration is at least 1e-06.
                double[] slide_state = title_renderer.computeSlideState(spec2, local_time * duration, duration);
                // The first two slide values are written as they come, and only the third is
                // scaled by 100 and passed through toInt.
                return "pn" + spec2.order + ":" + slide_state[0] + ":" + slide_state[1] + ":" + MathUtils.toInt(slide_state[2] * 100);
            }
            case "track": {
                int order = spec2.order;
                Curve kf = cfg.getCurve("kf");
                // Without a "kf" curve the linear local time is used directly. The value is
                // clamped to 0..1 and scaled by 400, so local time 0.25 with no curve gives 100.
                return t_2.h(order, MathUtils.toInt(IntRanges.coerceIn(null != kf ? kf.evaluate(local_time, Easing.DEFAULT) : local_time, 0.0, 1.0) * 400), "tr", ":");
            }
            case "speedlines": {
                // Only this kind includes the index. strength defaults to 0.5; at local time 0.25
                // this is (1 - 0.25) * 0.5 * 100 = 37.5 before toInt.
                return "sl" + spec2.order + ":" + this.index + ":" + MathUtils.toInt((1 - local_time) * cfg.getDouble("strength", 0.5) * 100);
            }
            case "ultraedge": {
                int order = spec2.order;
                Curve kf = cfg.getCurve("kf");
                // Same clamped curve lookup as the track kind, but scaled to 0..480 instead of
                // 0..400.
                return t_2.h(order, MathUtils.toInt(IntRanges.coerceIn(null != kf ? kf.evaluate(local_time, Easing.DEFAULT) : local_time, 0.0, 1.0) * 480), "ue", ":");
            }
            case "progress": {
                int order = spec2.order;
                int[] clr = app.audio.TitleRenderer.WHITE;
                Curve kf = cfg.getCurve("kf");
                // A missing "kf" curve falls back to the bounce curve. Unlike track and ultraedge,
                // its result is not clamped before scaling by 1000.
                if (null == kf) {
                    kf = TitleRenderer.EASE_BOUNCE;
                }
                return t_2.h(order, MathUtils.toInt(kf.evaluate(local_time, Easing.DEFAULT) * 1000), "pr", ":");
            }
            case "stumps": {
                return t_2.i(spec2.order, "st");
            }
        }
        // Any kind not listed above yields an empty string, not null.
        return "";
    }
}
