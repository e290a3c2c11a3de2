/*
 * Picks the EdgeEffect call by Android version: from API 31 on it uses the distance-aware
 * EdgeEffectApi31 methods, and below that it falls back to EdgeEffectLegacy.
 */
package app.core;

import android.os.Build;
import android.widget.EdgeEffect;

import app.widget.EdgeEffectApi31;
import app.widget.EdgeEffectLegacy;

public abstract class EdgeEffectCompat {

    public static float getDistance(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.getDistance(edgeEffect);
        }
        // Below API 31 no stretch distance is reported, so callers always read 0.
        return 0f;
    }

    public static float onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.onPullDistance(edgeEffect, deltaDistance, displacement);
        } else {
            EdgeEffectLegacy.onPull(edgeEffect, deltaDistance, displacement);
            // The legacy pull returns nothing, so the requested delta is handed back unchanged.
            return deltaDistance;
        }
    }
}
