// Stand-in for an ML Kit internal class (mlkit_vision_mediapipe, R8 name c2_2; ML Kit is served by
// Google's Maven repository only): an entry that app.cache.SortComparator's last case orders by
// its key, p(). Nothing in the app builds one.
package com.google.android.gms.internal.mlkit_vision_mediapipe;

public abstract class c2_2 {
    /** The entry's sort key. */
    public abstract Integer p();
}
