package app.ui;

import android.view.View;

import app.cache.SlotManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * One Function1 serving three callbacks chosen by kind. Kinds 0 and 1 take a clicked View, and any
 * other kind takes the Boolean from the audio toggle.
 */
public final class RecorderActions implements Function1 {
    public final int kind;
    public final ItemOwner owner;

    public RecorderActions(ItemOwner owner, int i2) {
        this.kind = i2;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                View view = (View) obj;
                Intrinsics.checkNotNullParameter(view, "it");
                TemplateEditor templateEditor = (TemplateEditor) this.owner.editor;
                templateEditor.clipPicker.pick(true, templateEditor.availableSlotCount(null), new ExportPanelCallback(templateEditor, 5));
                break;
            case 1:
                View view2 = (View) obj;
                Intrinsics.checkNotNullParameter(view2, "it");
                ((TemplateEditor) this.owner.editor).closeTrimEditor();
                break;
            default:
                boolean booleanValue = (Boolean) obj;
                SlotManager slotManager = (SlotManager) this.owner.slots;
                slotManager.audioSettings.enabled = booleanValue;
                // A render is scheduled only when audio is switched on and no track exists yet.
                // Switching it off, or keeping an existing track, schedules nothing.
                if (booleanValue && slotManager.audioSettings.track == null) {
                    SlotManager.scheduleRender(slotManager);
                }
                // Listeners are told about "audio" on every toggle, whether or not a render was
                // scheduled.
                slotManager.notifyListeners("audio");
                break;
        }
        return Unit.INSTANCE;
    }
}
