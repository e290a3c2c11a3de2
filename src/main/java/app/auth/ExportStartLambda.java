/*
 * Packs three unrelated callbacks into one Function1, and the constructor that is called picks
 * which one. Each constructor sets kind and stores its arguments in the shared untyped fields, and
 * invoke casts them back according to kind. Kind 0 handles a click by asking AuthApi to confirm
 * spending a credit on a template, with ResetButtonsAction and UnlockResultCallback sharing one
 * button holder. Kind 1 reacts to an item id by refreshing a trim view and rebuilding the AI picks
 * while the panel is still on screen. Kind 2 checks the chosen export options against a support
 * map, saves them, closes the sheet and starts the export.
 */
package app.auth;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivel.app.MainActivity;

import app.audio.ExportSettings;
import app.audio.QualityLevel;
import app.audio.Resolution;

import app.cache.SlotState;
import app.cache.Template;
import app.cache.TimelineItem;

import app.ui.BottomSheet;
import app.ui.DeferredAction;
import app.ui.ExportPanel;
import app.ui.ExportPreset;
import app.ui.SlotPanelController;
import app.ui.TrimView;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.functions.Function1;


import kotlin.Pair;

/**
 * One-argument callback whose captured values depend on {@code kind}.
 */
public final class ExportStartLambda implements Function1 {
    /**
     * Selects the branch in invoke: the second constructor sets 0, the first sets 1 and the third
     * sets 2.
     */
    public final int kind;
    /**
     * This field and the untyped ones below hold different types for each kind, so their names fit
     * only one use; invoke casts each one according to kind, and a mismatch throws
     * ClassCastException.
     */
    public final Object config;
    public final Object session;
    public final Object trim;
    public final Object settings;
    public final Object resolution;
    public final Object codec;
    /**
     * Kind 0 uses it as the button holder, kind 1 passes it on to buildAiPicks, and kind 2 reads a
     * map of supported (resolution, hevc) pairs from it.
     */
    public final Ref.ObjectRef store;
    public final Object view;

    /**
     * Kind 1 constructor; on each matching invoke the same values are handed back to
     * SlotPanelController.buildAiPicks.
     */
    public ExportStartLambda(FrameLayout frameLayout, LinearLayout linearLayout, TimelineItem timelineItem, SlotState slotState, DeferredAction deferredAction, SlotPanelController slotPanelController, TrimView trimView, Ref.ObjectRef ref) {
        this.kind = 1;
        this.config = timelineItem;
        this.session = slotPanelController;
        this.trim = linearLayout;
        this.settings = trimView;
        this.resolution = slotState;
        this.codec = deferredAction;
        this.store = ref;
        this.view = frameLayout;
    }

    /**
     * Kind 0 constructor; ref becomes store, the button holder, and ref2 becomes resolution, the
     * sheet holder that UnlockResultCallback hides on success.
     */
    public ExportStartLambda(MainActivity mainActivity, String str, Template template, PaymentProvider paymentProvider, Ref.ObjectRef ref, Ref.ObjectRef ref2, ReelActionLambda reelActionLambda, TextView textView) {
        this.kind = 0;
        this.config = mainActivity;
        this.session = str;
        this.trim = template;
        this.settings = paymentProvider;
        this.store = ref;
        this.resolution = ref2;
        this.codec = reelActionLambda;
        this.view = textView;
    }

    /**
     * Kind 2 constructor; every argument except the panel is a Ref, so invoke reads the options as
     * they are at click time, not as they were when the callback was built.
     */
    public ExportStartLambda(Ref.ObjectRef ref, Ref.ObjectRef ref2, Ref.BooleanRef boolRef, ExportPanel exportPanel, Ref.IntRef intRef, Ref.ObjectRef ref3, Ref.ObjectRef ref4, Ref.ObjectRef ref5) {
        this.kind = 2;
        this.store = ref;
        this.resolution = ref2;
        this.config = boolRef;
        this.session = exportPanel;
        this.trim = intRef;
        this.settings = ref3;
        this.codec = ref4;
        this.view = ref5;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        Object codec = this.codec;
        Object settings = this.settings;
        Object trim = this.trim;
        Object session = this.session;
        Object config = this.config;
        switch (i) {
            case 0:
                // The argument is the clicked view and is only checked for null.
                Intrinsics.checkNotNullParameter((View) obj, "it");
                ExecutorService executorService = AuthApi.executor;
                MainActivity mainActivity = (MainActivity) config;
                String unlockCode = (String) session;
                Template template = (Template) trim;
                PaymentProvider paymentProvider = (PaymentProvider) settings;
                Ref.ObjectRef ref = this.store;
                Ref.ObjectRef ref2 = (Ref.ObjectRef) this.resolution;
                ReelActionLambda reelActionLambda = (ReelActionLambda) codec;
                // Passes the tighter of the credits left this month and today. The same store
                // holder is disabled by ResetButtonsAction and re-enabled by UnlockResultCallback
                // on failure.
                AuthApi.confirmUseCredit(mainActivity, unlockCode, template.title, Math.min(paymentProvider.monthlyLeft(), paymentProvider.dailyLeft()), paymentProvider.planName(), new ResetButtonsAction(ref, 0), new UnlockResultCallback(mainActivity, unlockCode, paymentProvider, ref2, reelActionLambda, ref, (TextView) this.view));
                return Unit.INSTANCE;
            case 1:
                String id = (String) obj;
                // A null id always triggers a refresh; otherwise only an event carrying this
                // item's id does anything.
                if (id == null || id.equals(((TimelineItem) config).id)) {
                    LinearLayout linearLayout = (LinearLayout) trim;
                    // Work is skipped only when the panel is both detached and parentless, so a
                    // listener left over from a removed panel does not rebuild it.
                    if (linearLayout.isAttachedToWindow() || linearLayout.getParent() != null) {
                        TrimView trimView = (TrimView) settings;
                        // The trim view is reset to the slot's current start before the deferred
                        // action runs and the picks are rebuilt.
                        trimView.setTrim(((SlotState) this.resolution).trimStart);
                        trimView.invalidate();
                        ((DeferredAction) codec).invoke();
                        SlotPanelController.buildAiPicks((FrameLayout) this.view, (LinearLayout) trim, (TimelineItem) config, (SlotState) this.resolution, (DeferredAction) codec, (SlotPanelController) session, trimView, this.store);
                    }
                }
                return Unit.INSTANCE;
            default:
                Intrinsics.checkNotNullParameter((View) obj, "it");
                Ref.ObjectRef resolutionRef = (Ref.ObjectRef) this.resolution;
                Ref.BooleanRef hevcRef = (Ref.BooleanRef) config;
                ExportPanel exportPanel = (ExportPanel) session;
                // An empty map means the encoder support is unknown, so nothing is rejected.
                if (!((Map) this.store.element).isEmpty()) {
                    Map map = (Map) this.store.element;
                    Object resolutionValue = resolutionRef.element;
                    Boolean hevc = hevcRef.element;
                    // The key is a kotlin Pair of the current resolution and hevc flag; a pair
                    // with no entry, or one mapped to null, stops here, so nothing is saved and no
                    // export starts.
                    if (map.get(new kotlin.Pair(resolutionValue, hevc)) == null) {
                        MainActivity.showMessage(exportPanel.activity, "This phone can't encode that — pick another size or codec.", 2, 4);
                        return Unit.INSTANCE;
                    }
                }
                // Enums are stored by name(), so reading them back depends on the constant names
                // staying the same; apply writes in the background.
                exportPanel.prefs.edit().putString("ex.res", ((Resolution) resolutionRef.element).name()).putInt("ex.fps", ((Ref.IntRef) trim).element).putString("ex.q", ((QualityLevel) ((Ref.ObjectRef) settings).element).name()).putBoolean("ex.hevc", hevcRef.element).putString("ex.preset", ((ExportPreset) ((Ref.ObjectRef) codec).element).name()).apply();
                // If the sheet holder is still null nothing is hidden, but the export still
                // starts.
                BottomSheet bottomSheet = (BottomSheet) ((Ref.ObjectRef) this.view).element;
                if (bottomSheet != null) {
                    bottomSheet.hide();
                }
                // The preset is saved but is not part of ExportSettings, and the last argument is
                // always false on this path.
                exportPanel.host.exportWithSettings(new ExportSettings((Resolution) resolutionRef.element, ((Ref.IntRef) trim).element, (QualityLevel) ((Ref.ObjectRef) settings).element, hevcRef.element, false));
                return Unit.INSTANCE;
        }
    }
}
