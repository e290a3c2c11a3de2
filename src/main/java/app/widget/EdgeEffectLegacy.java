/*
 * One static forwarder to the void onPull, which reports nothing back.
 */
package app.widget;

import android.widget.EdgeEffect;

/**
 * EdgeEffect's pull before API 31.
 */
public abstract class EdgeEffectLegacy {
    public static void onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        edgeEffect.onPull(deltaDistance, displacement);
    }
}
