/*
 * One click-listener class serves seven different taps, chosen by kind, with first and second
 * holding the two objects that kind needs. The casts in each case throw ClassCastException if the
 * constructor was given other types. Every kind gives haptic feedback on the clicked or captured
 * view before it acts.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivel.app.MainActivity;

import java.util.List;

import app.auth.ActiveScreen;
import app.cache.EffectGroup;
import app.cache.SlotManager;
import app.cache.TimelineItem;
import app.core.LayoutFactoryKt;

public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ClickAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i5 = this.kind;
        Object obj = this.first;
        Object obj2 = this.second;
        switch (i5) {
            case 0:
                LinearLayout linearLayout = (LinearLayout) obj;
                AccountScreen accountScreen = (AccountScreen) obj2;
                LayoutFactoryKt.performHaptic(linearLayout);
                // Switches to the templates tab first, then selects its section 0.
                accountScreen.controller.switchTo(accountScreen.controller.templatesTab);
                accountScreen.controller.templatesTab.selectTab(0);
                return;
            case 1:
                LinearLayout linearLayout2 = (LinearLayout) obj;
                ActionRunner actionRunner = (ActionRunner) obj2;
                LayoutFactoryKt.performHaptic(linearLayout2);
                actionRunner.invoke();
                return;
            case 2:
                LinearLayout linearLayout3 = (LinearLayout) obj;
                TemplateEditor templateEditor = (TemplateEditor) obj2;
                LayoutFactoryKt.performHaptic(linearLayout3);
                List list = ReelPreviewController.STAGES;
                Context editorContext = templateEditor.activity;
                Intrinsics.checkNotNullParameter(editorContext, "ctx");
                SharedPreferences prefs = editorContext.getSharedPreferences("alpha", 0);
                SharedPreferences.Editor editor = prefs.edit();
                // Removing "vai_folded" undoes the fold that EditorLambda kind 1 stores as true;
                // refreshEmptyState then lets the editor reflect the change.
                editor.remove("vai_folded").apply();
                templateEditor.refreshEmptyState();
                return;
            case 3:
                TemplateEditor templateEditor2 = (TemplateEditor) obj;
                TimelineItem timelineItem = (TimelineItem) obj2;
                Intrinsics.checkNotNull(view);
                LayoutFactoryKt.performHaptic(view);
                SlotManager slotManager = templateEditor2.editorState;
                String id = timelineItem.id;
                slotManager.getClass();
                Intrinsics.checkNotNullParameter(id, "id");
                // Makes the tapped item the main slot and notifies listeners with "select" before
                // scrolling to it.
                slotManager.mainSlotId = id;
                slotManager.notifyListeners("select");
                templateEditor2.scrollToSlot(id);
                // A slot with no state yet opens the replace flow instead of seeking. Otherwise
                // playback pauses, the player seeks to the slot start, and the "media" panel opens
                // only when no slot is already selected.
                if (slotManager.slotStates.get(id) == null) {
                    templateEditor2.replaceSlot(id);
                    return;
                }
                templateEditor2.player.pause();
                TemplateEditor.seekToSlotStart(templateEditor2, timelineItem);
                if (templateEditor2.selectedSlotId == null) {
                    templateEditor2.selectSlot("media");
                    return;
                }
                return;
            case 4:
                HomeScreen homeScreen = (HomeScreen) obj;
                EffectGroup effectGroup = (EffectGroup) obj2;
                Intrinsics.checkNotNull(view);
                LayoutFactoryKt.performHaptic(view);
                // Stops the home screen's shimmer before pushing a TemplateScreen for the tapped
                // effect group's id.
                homeScreen.shimmer.stop();
                MainActivity ctx = homeScreen.activity;
                ctx.pushScreen(new TemplateScreen(ctx, effectGroup.id, null, null), true);
                return;
            case 5:
                TextView textView = (TextView) obj;
                Function0 action = (Function0) obj2;
                LayoutFactoryKt.performHaptic(textView);
                // A null action is allowed; the tap then only gives haptic feedback.
                if (action != null) {
                    action.invoke();
                }
                return;
            default:
                // Any kind from 6 upward switches the navigator to the captured screen.
                TabNavigator tabNavigator = (TabNavigator) obj;
                ActiveScreen activeScreen = (ActiveScreen) obj2;
                Intrinsics.checkNotNull(view);
                LayoutFactoryKt.performHaptic(view);
                tabNavigator.switchTo(activeScreen);
                return;
        }
    }
}
