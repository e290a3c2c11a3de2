/*
 * Three slot-panel callbacks, chosen by kind. Kind 0 opens the image picker for the free slots,
 * kind 1 closes the trim editor, and the default receives a Boolean that switches clip sound.
 */
package app.ui;

import android.view.View;

import app.cache.SlotManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RecorderActions implements Function1 {
    public final int kind;
    public final SlotPanelController owner;

    public RecorderActions(SlotPanelController owner, int i2) {
        this.kind = i2;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                View view = (View) obj;
                Intrinsics.checkNotNullParameter(view, "it");
                TemplateEditor templateEditor = this.owner.editor;
                // The limit is availableSlotCount(null), and the picked result goes to
                // ExportPanelCallback kind 5 on the editor.
                templateEditor.hostActivity.pickImages(true, templateEditor.availableSlotCount(null), new ExportPanelCallback(templateEditor, 5));
                break;
            case 1:
                View view2 = (View) obj;
                Intrinsics.checkNotNullParameter(view2, "it");
                this.owner.editor.closeTrimEditor();
                break;
            default:
                boolean booleanValue = (Boolean) obj;
                SlotManager slotManager = this.owner.slotManager;
                slotManager.audioSettings.tailEnabled = booleanValue;
                // A render is scheduled whenever clip sound is switched on, since clips changed while
                // it was off are not in the last mix. Switching it off schedules nothing.
                if (booleanValue) {
                    SlotManager.scheduleRender(slotManager);
                }
                // Listeners get "audio" in both cases, so the toggle shows even when no render is
                // scheduled.
                slotManager.notifyListeners("audio");
                break;
        }
        return Unit.INSTANCE;
    }
}
