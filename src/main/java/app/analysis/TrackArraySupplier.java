package app.analysis;

import kotlin.jvm.functions.Function0;

/**
 * Returns one SeriesData array, chosen by kind. Any kind above 6 gives inset. The field itself
 * is returned, not a copy.
 */
public final class TrackArraySupplier implements Function0 {
    public final int kind;
    public final SeriesData seriesData;

    public TrackArraySupplier(SeriesData seriesData, int kind) {
        this.kind = kind;
        this.seriesData = seriesData;
    }

    @Override // Function0
    public final Object invoke() {
        int kind = this.kind;
        SeriesData seriesData = this.seriesData;
        switch (kind) {
            case 0:
                return seriesData.hold;
            case 1:
                return seriesData.hands;
            case 2:
                return seriesData.facing;
            case 3:
                return seriesData.front;
            case 4:
                return seriesData.flex;
            case 5:
                return seriesData.approach;
            case 6:
                return seriesData.rhythm;
            default:
                return seriesData.inset;
        }
    }
}
