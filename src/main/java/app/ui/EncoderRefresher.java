/*
 * Reacts to a new Integer choice from the export panel. It stores the value, runs the reset
 * action, starts a CodecProbeTask on the panel's worker executor, and refreshes the rows at once,
 * before the probe finishes. The probe's results arrive later through the same Ref holders that
 * the immediate refresh reads.
 */
package app.ui;

import kotlin.jvm.internal.Ref;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.concurrent.Executor;

import app.auth.ResetButtonsAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EncoderRefresher implements Function1 {
    public final Ref.IntRef countState;
    public final ResetButtonsAction recorder;
    public final ExportPanel owner;
    public final Ref.ObjectRef segState;
    public final Ref.BooleanRef toggleState;
    public final Ref.ObjectRef bitrateState;
    public final Ref.BooleanRef autoState;
    public final Ref.ObjectRef formatState;
    public final Ref.ObjectRef fpsState;
    public final Ref.ObjectRef sizeState;
    public final Ref.ObjectRef resState;
    public final LinkedHashMap orderMap;
    public final int sizeIndex;
    public final Ref.ObjectRef qualityState;
    public final Ref.ObjectRef mediaState;
    public final LinearLayout container;
    public final ImageView preview;

    public EncoderRefresher(Ref.IntRef countState, ResetButtonsAction recorder, ExportPanel owner, Ref.ObjectRef segState, Ref.BooleanRef toggleState, Ref.ObjectRef bitrateState, Ref.BooleanRef autoState, Ref.ObjectRef formatState, Ref.ObjectRef fpsState, Ref.ObjectRef sizeState, Ref.ObjectRef resState, LinkedHashMap orderMap, int i2, Ref.ObjectRef qualityState, Ref.ObjectRef mediaState, LinearLayout container, ImageView preview) {
        this.countState = countState;
        this.recorder = recorder;
        this.owner = owner;
        this.segState = segState;
        this.toggleState = toggleState;
        this.bitrateState = bitrateState;
        this.autoState = autoState;
        this.formatState = formatState;
        this.fpsState = fpsState;
        this.sizeState = sizeState;
        this.resState = resState;
        this.orderMap = orderMap;
        this.sizeIndex = i2;
        this.qualityState = qualityState;
        this.mediaState = mediaState;
        this.container = container;
        this.preview = preview;
    }

    @Override
    public final Object invoke(Object obj) {
        // The value is stored first, so both the probe task and the refresh below see it.
        this.countState.element = (Integer) obj;
        this.recorder.invoke();
        Executor executor = this.owner.worker;
        // The probe gets the same Ref holders rather than copies of their values, so whatever it
        // sets later lands in the panel's shared state.
        executor.execute(new CodecProbeTask(this.countState, this.owner, this.segState, this.toggleState, this.bitrateState, this.autoState, this.formatState, this.fpsState, this.sizeState, this.resState, this.orderMap, this.sizeIndex, this.qualityState, this.mediaState, this.container, this.preview));
        // refreshRows takes its holders by position. The names used here differ from those
        // CodecStateUpdater passes in the same slots, so match by argument order when changing
        // either call.
        ExportPanel.refreshRows(this.sizeState, this.formatState, this.countState, this.autoState, this.resState, this.segState, this.orderMap, this.fpsState, this.owner, this.sizeIndex, this.qualityState);
        return Unit.INSTANCE;
    }
}
