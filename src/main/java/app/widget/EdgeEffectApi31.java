/*
 * Static pass-throughs that hand each argument unchanged to the given EdgeEffect and return its
 * result.
 */
package app.widget;

import android.widget.EdgeEffect;

/**
 * EdgeEffect's stretch-distance methods added in API 31.
 */
public abstract class EdgeEffectApi31 {
    public static float getDistance(EdgeEffect edgeEffect) {
        return edgeEffect.getDistance();
    }

    /**
     * Returns how much of deltaDistance the stretch consumed.
     */
    public static float onPullDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        return edgeEffect.onPullDistance(deltaDistance, displacement);
    }
}
