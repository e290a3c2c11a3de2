/*
 * Holds one overlay entry: its kind, its start and duration, and the JsonConfig it was built from.
 * Only order is mutable, so it can be assigned after construction.
 */
package app.cache;

import kotlin.jvm.internal.Intrinsics;

public final class OverlaySpec {
    public final String kind;
    public final double start;
    public final double duration;
    public final JsonConfig source;
    public int order;

    public OverlaySpec(String kind, double start, double duration, JsonConfig j) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(j, "p");
        this.kind = kind;
        this.start = start;
        this.duration = duration;
        this.source = j;
    }
}
