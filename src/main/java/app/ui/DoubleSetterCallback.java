/*
 * Receives a Double through a two-argument Kotlin function and stores it on a ConvolutionRenderer,
 * then notifies the owner's slot manager. The second argument is ignored.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.audio.ConvolutionRenderer;
import app.cache.SlotManager;

public final class DoubleSetterCallback implements Function2 {
    public final int variant;
    public final SlotPanelController owner;
    public final ConvolutionRenderer target;
    public DoubleSetterCallback(ConvolutionRenderer target, SlotPanelController owner, int variant) {
        this.variant = variant;
        this.target = target;
        this.owner = owner;
    }
    @Override
    public final Object invoke(Object value, Object flag) {
		// Variant 0 writes gain, and any other variant writes tailGain.
		switch (variant) {
        	case 0: {
                // A null or non-Double value fails here, before any field changes.
                final double it = (Double) value;
                target.gain = it;
                // The notification comes after the write, so the manager sees the new value.
                owner.slotManager.onAudioChanged();
        		return Unit.INSTANCE;
        	}
        	default: {
                final double it = (Double) value;
                target.tailGain = it;
                owner.slotManager.onAudioChanged();
        		return Unit.INSTANCE;
        	}
		}
    }
}
