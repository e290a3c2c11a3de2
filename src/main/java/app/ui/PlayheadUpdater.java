/*
 * Two callbacks for a slot panel, chosen by kind. Kind 0 receives the playback time in seconds and
 * moves a TrimView's head to the matching source time, or hides it. The default kind is a click
 * handler that removes the slot's audio track, then resets the mode selector and runs the detail
 * renderer. The three state fields hold different types for each kind.
 */
package app.ui;

import kotlin.jvm.internal.Ref;
import android.view.View;

import app.audio.ConvolutionRenderer;
import app.cache.SlotManager;
import app.cache.SlotState;
import app.cache.TimelineItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PlayheadUpdater implements Function1 {
    public final int kind;
    public final SlotPanelController owner;
    public final Object stateA;
    public final Object stateB;
    public final Object stateC;

    public PlayheadUpdater(SlotPanelController itemOwner, Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.owner = itemOwner;
        this.stateA = obj;
        this.stateB = obj2;
        this.stateC = obj3;
    }

    @Override
    public final Object invoke(Object obj) {
        double d;
        switch (this.kind) {
            case 0:
                double doubleValue = (Double) obj;
                // Only show the head while playback is inside this item's range.
                if (this.owner.editor.player.prepared && doubleValue >= ((TimelineItem) this.stateA).timeSeconds && doubleValue < ((TimelineItem) this.stateA).position) {
                    // Example: with timeSeconds 2.0 and position 5.0, a time of 3.5 sends 1.5 to
                    // sourceTimeAt, and trimStart is added to the result. At 5.0 the end is
                    // excluded and -1 is used.
                    d = ((SlotState) this.stateC).trimStart + ((TimelineItem) this.stateA).sourceTimeAt(doubleValue - ((TimelineItem) this.stateA).timeSeconds);
                } else {
                    d = -1.0d;
                }
                ((TrimView) this.stateB).setHead(d);
                return Unit.INSTANCE;
            default:
                Ref.ObjectRef segRef = (Ref.ObjectRef) this.stateA;
                ConvolutionRenderer renderer = (ConvolutionRenderer) this.stateB;
                Ref.ObjectRef detailRef = (Ref.ObjectRef) this.stateC;
                View view = (View) obj;
                Intrinsics.checkNotNullParameter(view, "it");
                this.owner.slotManager.setAudioTrack(null);
                this.owner.slotManager.onAudioChanged();
                // Both refs must be filled before a click, or the uninitialized-property exception
                // is thrown.
                ChipSelector chipSelector = (ChipSelector) segRef.element;
                if (chipSelector == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seg");
                    throw null;
                }
                // The selector is set back to the renderer's current mode, and then the stored
                // renderDetail function runs.
                chipSelector.setValue(renderer.mode);
                Function0 renderDetail = (Function0) detailRef.element;
                if (renderDetail == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("renderDetail");
                    throw null;
                }
                renderDetail.invoke();
                return Unit.INSTANCE;
        }
    }
}
