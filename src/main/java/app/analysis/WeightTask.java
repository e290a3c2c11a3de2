/*
 * Computes a smoothed event density over length samples with MomentAnalyzer.smoothedDensity,
 * choosing the event names by kind. Every kind passes 3 and 0.5, except kind 4 ("walk_in"), which
 * passes 1.0. Kind 0 is the only kind that counts two names, "rep_peak" and "rep_turn". Any kind
 * above 5 uses "audio".
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import java.util.ArrayList;

public final class WeightTask implements Function0 {
    public final int kind;
    public final ArrayList events;
    public final int length;

    public WeightTask(ArrayList events, int length, int kind) {
        this.kind = kind;
        this.events = events;
        this.length = length;
    }

    @Override // Function0
    public final Object invoke() {
        int kind = this.kind;
        ArrayList events = this.events;
        int length = this.length;
        switch (kind) {
            case 0:
                return MomentAnalyzer.smoothedDensity(events, o3.a_2.b(new String[]{"rep_peak", "rep_turn"}), length, 3, 0.5d);
            case 1:
                return MomentAnalyzer.smoothedDensity(events, o3.a_2.a("flex"), length, 3, 0.5d);
            case 2:
                return MomentAnalyzer.smoothedDensity(events, o3.a_2.a("pose_hold"), length, 3, 0.5d);
            case 3:
                return MomentAnalyzer.smoothedDensity(events, o3.a_2.a("face_turn"), length, 3, 0.5d);
            case 4:
                return MomentAnalyzer.smoothedDensity(events, o3.a_2.a("walk_in"), length, 3, 1.0d);
            case 5:
                return MomentAnalyzer.smoothedDensity(events, o3.a_2.a("motion_peak"), length, 3, 0.5d);
            default:
                return MomentAnalyzer.smoothedDensity(events, o3.a_2.a("audio"), length, 3, 0.5d);
        }
    }
}
