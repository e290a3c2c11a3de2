/*
 * Sends a click on a timeline slot view to one of several actions, chosen by the kind given at
 * construction, and returns Unit. Kind 0 asks the editor to replace the slot. Kind 1 deletes the
 * slot's state and clears it in the player. Every other kind previews the item through the
 * controller. The owner and item are captured once, so each action always targets the item it was
 * built for.
 */
package app.ui;

import android.view.View;

import app.cache.SlotManager;
import app.cache.TimelineItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ClickAction2 implements Function1 {

    public final int kind;
    public final SlotPanelController owner;
    public final TimelineItem item;

    public ClickAction2(SlotPanelController owner, TimelineItem item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 2 and the default branch run the same preview, so any kind above 1 behaves as a
        // preview.
        switch (this.kind) {
            case 0: {
                TemplateEditor last = this.owner.editor;
                // The View argument is only null-checked; which view was clicked makes no
                // difference to the action.
                Intrinsics.checkNotNullParameter((View) obj, "it");
                last.replaceSlot(this.item.id);
                break;
            }
            case 1: {
                SlotPanelController controller = this.owner;
                TimelineItem item = this.item;
                Intrinsics.checkNotNullParameter((View) obj, "it");
                SlotManager manager = controller.slotManager;
                String slotId = item.id;
                manager.getClass();
                Intrinsics.checkNotNullParameter(slotId, "slotId");
                // Removal marks "media" changed but renders the clip sound again only while it is
                // mixed in; the player's slot is cleared in either case.
                manager.slotStates.remove(slotId);
                manager.notifyListeners("media");
                if (manager.audioSettings.tailEnabled) {
                    SlotManager.scheduleRender(manager);
                }
                controller.editor.player.prepareSlot(item.id);
                break;
            }
            case 2: {
                SlotPanelController controller = this.owner;
                TimelineItem item = this.item;
                Intrinsics.checkNotNullParameter((View) obj, "it");
                controller.previewSlot(item);
                break;
            }
            default: {
                SlotPanelController controller = this.owner;
                TimelineItem item = this.item;
                Intrinsics.checkNotNullParameter((View) obj, "it");
                controller.previewSlot(item);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
