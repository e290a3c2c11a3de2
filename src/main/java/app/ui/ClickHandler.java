/*
 * Bundles three click and selection handlers into one Function1, chosen by variant, with untyped
 * fields that each branch casts. Variant 0 handles a view click by opening the music picker.
 * Variant 1 takes a MaskMode: it stores the mode in the slot manager's audio settings, notifies
 * listeners, reruns the detail render, and opens the picker when MINE is chosen with no sample
 * set. Any other variant opens the purchase sheet for a Template.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.LinearLayout;

import app.audio.ConvolutionRenderer;
import app.audio.MaskMode;
import app.auth.PermissionResultLambda;
import app.auth.ReelActionLambda;
import app.cache.SlotManager;
import app.cache.Template;
import com.syvivel.app.MainActivity;

public final class ClickHandler implements Function1 {
    /**
     * The field types depend on the variant, so the constructor argument order must match the
     * casts in the matching branch of invoke.
     */
    public final Object callback;
    public final Object state;
    public final Object page;
    public final Ref.ObjectRef event;
    public final Object template;
    public final int variant;

    /**
     * Always builds variant 1, placing page in callback, content in page, and placeCard in
     * template to match that branch's casts.
     */
    public ClickHandler(LinearLayout content, ConvolutionRenderer state,
            SlotPanelController page, Ref.ObjectRef renderDetail, Ref.ObjectRef placeCard) {
        this.variant = 1;
        this.callback = page;
        this.event = renderDetail;
        this.state = state;
        this.page = content;
        this.template = placeCard;
    }

    public ClickHandler(Object callback, Object page, Object state, Ref.ObjectRef event, Object template, int k) {
        this.variant = k;
        this.callback = callback;
        this.page = page;
        this.state = state;
        this.event = event;
        this.template = template;
    }

    @Override
    public Object invoke(Object it) {
        switch (variant) {
            case 0: {
                SlotPanelController panel = (SlotPanelController) callback;
                LinearLayout content = (LinearLayout) page;
                ConvolutionRenderer fs2 = (ConvolutionRenderer) state;
                Ref.ObjectRef dw2 = event;
                Ref.ObjectRef pm2 = (Ref.ObjectRef) template;
                // The null check throws if the clicked view is null, before the picker opens.
                Intrinsics.checkNotNullParameter((View) it, "it");
                panel.pickMusic(content, new DelegatingAction(content, fs2, panel, dw2, pm2, 1));
                break;
            }
            case 1: {
                SlotPanelController panel = (SlotPanelController) callback;
                Ref.ObjectRef dw = event;
                ConvolutionRenderer fs = (ConvolutionRenderer) state;
                LinearLayout content = (LinearLayout) page;
                Ref.ObjectRef pm = (Ref.ObjectRef) template;
                MaskMode v = (MaskMode) it;
                Intrinsics.checkNotNullParameter(v, "v");
                // The mode is written to the shared audio settings, and listeners are told with
                // the key "audio" before the detail view is rerendered.
                SlotManager pt = panel.slotManager;
                ConvolutionRenderer audio = pt.audioSettings;
                audio.mode = v;
                pt.notifyListeners("audio");
                Object render = dw.element;
                // renderDetail must be assigned before any mode is chosen; if it is not, Kotlin's
                // uninitialized-property exception is thrown.
                if (render == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("renderDetail");
                    throw null;
                }
                ((kotlin.jvm.functions.Function0) render).invoke();
                // DelegatingAction receives pm then dw here, while case 0 passes dw2 then pm2. It
                // is built with variant 0 here and 1 in case 0.
                if (v == MaskMode.MINE && fs.sampleSource == null)
                    panel.pickMusic(content, new DelegatingAction(content, fs, panel, pm, dw, 0));
                break;
            }
            default: {
                MainActivity activity = (MainActivity) callback;
                Template t = (Template) page;
                String email = (String) state;
                Ref.ObjectRef detail = event;
                ReelActionLambda doBuy = (ReelActionLambda) template;
                Intrinsics.checkNotNullParameter((View) it, "it");
                // The sheet gets a PermissionResultLambda that carries the activity, email, detail
                // ref and purchase action on to the result.
                PurchaseSheet.showBuySheet(activity, t, new PermissionResultLambda(activity, email, detail, doBuy));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
