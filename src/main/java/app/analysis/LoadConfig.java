/*
 * Holds the flag, manager, clip parameters, settings JSON, shared r_2 value, slot id and track for
 * one clip analysis. PriceLookupTask builds one with a fresh BooleanRef and passes it as the last
 * argument of ClipAnalyzer.analyzeClip.
 */
package app.analysis;

import kotlin.jvm.internal.Ref;
import org.json.JSONObject;

public final class LoadConfig implements z3.a_2 {
    public final JSONObject settings;
    public final CurveModel clipParams;
    public final String slotId;
    public final Ref.BooleanRef flag;
    public final SlotManager slotManager;
    public final androidx.emoji2.text.r_2 config;
    public final TrackState trackState;

    public LoadConfig(Ref.BooleanRef flag, SlotManager slotManager, CurveModel clipParams, JSONObject settings, androidx.emoji2.text.r_2 config, String slotId, TrackState trackState) {
        this.flag = flag;
        this.slotManager = slotManager;
        this.clipParams = clipParams;
        this.settings = settings;
        this.config = config;
        this.slotId = slotId;
        this.trackState = trackState;
    }
}
