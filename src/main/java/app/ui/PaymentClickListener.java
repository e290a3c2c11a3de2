/*
 * Tap handler that starts a checkout for one SKU. Every tap gives haptic feedback. Only when
 * resultRef already holds a JSONObject does it disable the pay control, show a starting message
 * and hand a CheckoutTask to PurchaseSheet's executor. The Ref holders are shared objects, so
 * their contents are read at tap time rather than when the listener is built, and the task
 * receives the same holders.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivel.app.MainActivity;

import org.json.JSONObject;

import app.auth.ReelActionLambda;
import app.cache.Template;
import app.core.LayoutFactoryKt;
import kotlin.jvm.functions.Function1;

public final class PaymentClickListener implements Function1 {

    public final Ref.ObjectRef resultRef;
    public final Ref.ObjectRef payRef;
    public final TextView statusView;
    public final MainActivity activity;
    public final String sku;
    public final Ref.BooleanRef onSuccess;
    public final Template template;
    public final LinearLayout progressRow;
    public final Ref.BooleanRef onFailure;
    public final Ref.ObjectRef resultHolder;
    public final ReelActionLambda unlockAction;

    public PaymentClickListener(Ref.ObjectRef resultRef, Ref.ObjectRef payRef, TextView statusView, MainActivity activity, String sku, Ref.BooleanRef onSuccess, Template template, LinearLayout progressRow, Ref.BooleanRef onFailure, Ref.ObjectRef resultHolder, ReelActionLambda unlockAction) {
        this.resultRef = resultRef;
        this.payRef = payRef;
        this.statusView = statusView;
        this.activity = activity;
        this.sku = sku;
        this.onSuccess = onSuccess;
        this.template = template;
        this.progressRow = progressRow;
        this.onFailure = onFailure;
        this.resultHolder = resultHolder;
        this.unlockAction = unlockAction;
    }

    @Override
    public final Object invoke(Object p1) {
        View view = (View) p1;
        Intrinsics.checkNotNullParameter(view, "it");
        LayoutFactoryKt.performHaptic(view);
        // While resultRef is still null, a tap has no effect beyond the haptic and simply returns
        // Unit.
        JSONObject result = (JSONObject) resultRef.element;
        if (result != null) {
            Object obj = payRef.element;
            if (obj != null) {
                // The pay control is disabled before the task is queued, so it is already off when
                // the background work begins.
                LayoutFactoryKt.setEnabledWithAlpha((LinearLayout) obj, false);
                TextView status = statusView;
                PurchaseSheet.bindText(status, "Starting the payment\u2026", false);
                PurchaseSheet.executor.execute(new CheckoutTask(activity, sku, onSuccess, payRef, status, result, template, progressRow, onFailure, resultHolder, unlockAction));
            } else {
                // Reached only when a result exists but payRef was never set. It fails with an
                // uninitialized-property error naming "pay".
                Intrinsics.throwUninitializedPropertyAccessException("pay");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
