/*
 * Wraps a call to SlotPanelController.buildMusicSection as a Kotlin no-argument function,
 * capturing the layout, renderer, panel and two object references that call needs. Kind 0 and
 * every other kind make the identical call. The Ref.ObjectRef holders are passed as holders, so
 * the call works with whatever they hold at invoke time rather than at construction.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import android.widget.LinearLayout;

import app.audio.ConvolutionRenderer;

public final class DelegatingAction implements Function0 {
    public final int kind;
    public final LinearLayout layout;
    public final ConvolutionRenderer renderer;
    public final SlotPanelController panel;
    public final Ref.ObjectRef firstRef;
    public final Ref.ObjectRef secondRef;

    public DelegatingAction(LinearLayout layout, ConvolutionRenderer renderer, SlotPanelController panel, Ref.ObjectRef firstRef, Ref.ObjectRef secondRef, int kind) {
        this.kind = kind;
        this.layout = layout;
        this.renderer = renderer;
        this.panel = panel;
        this.firstRef = firstRef;
        this.secondRef = secondRef;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SlotPanelController.buildMusicSection(this.layout, this.renderer, this.panel, this.firstRef, this.secondRef);
                return Unit.INSTANCE;
            default:
                SlotPanelController.buildMusicSection(this.layout, this.renderer, this.panel, this.firstRef, this.secondRef);
                return Unit.INSTANCE;
        }
    }
}
