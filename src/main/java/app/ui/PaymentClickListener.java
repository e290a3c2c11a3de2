package app.ui;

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
import l4.k_2;
import l4.p_2;
import z3.Unit;

/**
 * Pay button handler that does nothing until resultRef holds the checkout JSON. Otherwise the pay
 * row is disabled before CheckoutTask is queued on PurchaseSheet.executor with the same holders
 * and callbacks. payRef must already hold the pay row; if it is empty, the branch ends in a throw.
 */
public final class PaymentClickListener implements Function1 {

    public final p_2 resultRef;
    public final p_2 payRef;
    public final TextView statusView;
    public final MainActivity activity;
    public final String sku;
    public final k_2 onSuccess;
    public final Template template;
    public final LinearLayout progressRow;
    public final k_2 onFailure;
    public final p_2 resultHolder;
    public final ReelActionLambda unlockAction;

    public PaymentClickListener(p_2 resultRef, p_2 payRef, TextView statusView, MainActivity activity, String sku, k_2 onSuccess, Template template, LinearLayout progressRow, k_2 onFailure, p_2 resultHolder, ReelActionLambda unlockAction) {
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
        JSONObject result = (JSONObject) resultRef.d;
        if (result != null) {
            Object obj = payRef.d;
            if (obj != null) {
                LayoutFactoryKt.setEnabledWithAlpha((LinearLayout) obj, false);
                TextView status = statusView;
                PurchaseSheet.bindText(status, "Starting the payment\u2026", false);
                PurchaseSheet.executor.execute(new CheckoutTask(activity, sku, onSuccess, payRef, status, result, template, progressRow, onFailure, resultHolder, unlockAction));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("pay");
                throw null;
            }
        }
        return Unit.c;
    }
}
