/*
 * Defers one of two actions until it is invoked, chosen by which constructor built it. Kind 0
 * refreshes a slot's labels in SlotPanelController, and kind 1 opens the buy sheet for a template.
 * The five fields are shared by both kinds and hold different types in each.
 */
package app.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.syvivel.app.MainActivity;

import app.auth.PermissionResultLambda;
import app.auth.ReelActionLambda;
import app.cache.Template;
import app.cache.TimelineItem;
import app.media.MediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class DeferredAction implements Function0 {
    public final int kind;
    /**
     * Holds a TextView for kind 0 and a MainActivity for kind 1; both implement KeyEvent.Callback,
     * so one field type fits both.
     */
    public final KeyEvent.Callback textView;
    public final Object head;
    public final Object track;
    public final Object callback;
    public final Object action;

    public DeferredAction(TextView textView, TrimView trimView, TextView textView2, TimelineItem timelineItem, MediaItem mediaItem) {
        this.kind = 0;
        this.textView = textView;
        this.head = trimView;
        this.track = textView2;
        this.callback = timelineItem;
        this.action = mediaItem;
    }

    public DeferredAction(MainActivity mainActivity, Template template, String str, Ref.ObjectRef ref, ReelActionLambda reelActionLambda) {
        this.kind = 1;
        this.textView = mainActivity;
        // Note the swap: here track takes the Template and head the String, the reverse of the
        // parameter order.
        this.track = template;
        this.head = str;
        this.callback = ref;
        this.action = reelActionLambda;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SlotPanelController.refreshLabels((TextView) this.textView, (TrimView) this.head, (TextView) this.track, (TimelineItem) this.callback, (MediaItem) this.action);
                break;
            default:
                MainActivity mainActivity = (MainActivity) this.textView;
                // The PermissionResultLambda is built from the string, the activity, the ref and
                // the action, and it is passed to the sheet as its callback.
                PurchaseSheet.showBuySheet(mainActivity, (Template) this.track, new PermissionResultLambda((String) this.head, mainActivity, (Ref.ObjectRef) this.callback, (ReelActionLambda) this.action));
                break;
        }
        return Unit.INSTANCE;
    }
}
