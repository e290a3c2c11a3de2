/*
 * Takes a start offset in seconds and a flag, stores the offset on the shared state, updates the
 * label with the formatted time, and tells the slot manager the audio changed only when the flag
 * is true.
 */
package app.ui;

import kotlin.Unit;
import android.widget.TextView;

import app.cache.SlotManager;
import app.audio.ImpulseResponse;
import kotlin.jvm.functions.Function2;

public final class PriceSliderListener implements Function2 {
    public final ImpulseResponse state;
    public final TextView label;
    public final SlotPanelController owner;

    public PriceSliderListener(ImpulseResponse state, TextView label, SlotPanelController owner) {
        this.state = state;
        this.label = label;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value, Object flag) {
        this.state.offset = ((Double) value).doubleValue();
        this.label.setText("Starts at " + SlotPanelController.formatTime(this.state.offset));
        // Used as WaveformView's onOffset, the flag is false during a drag and true on release, so
        // the audio update runs once per gesture.
        if (((Boolean) flag).booleanValue()) {
            this.owner.slotManager.onAudioChanged();
        }
        return Unit.INSTANCE;
    }
}
