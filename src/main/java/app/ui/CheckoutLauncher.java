/*
 * Acts as a no-argument callback that starts the credit-use request for a purchase. It takes the
 * plan's title and the provider's planName(), then passes them with the reference and quantity to
 * AuthApi.confirmUseCredit. It also builds the two handlers for that request. ResetButtonsAction
 * gets payHolder. UnlockResultHandler gets the activity, the reference, the client, sheetHolder,
 * the callback and payHolder.
 */
package app.ui;

import kotlin.jvm.internal.Ref;
import com.syvivel.app.MainActivity;

import java.util.concurrent.ExecutorService;

import app.auth.AuthApi;
import app.auth.PaymentProvider;
import app.auth.ReelActionLambda;
import app.auth.ResetButtonsAction;
import app.cache.Template;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * When a reference is set, calls [AuthApi.confirmUseCredit] with it, the plan's title, the
 * quantity and the provider, and hands the outcome to an [UnlockResultHandler].
 */
public final class CheckoutLauncher implements Function0 {
    public final String orderId;
    public final MainActivity activity;
    public final Template plan;
    public final int quantity;
    public final PaymentProvider client;
    /**
     * Ref holders are shared by reference with the handlers built in invoke, so a value stored in
     * element later is still seen when those handlers run.
     */
    public final Ref.ObjectRef payHolder;
    public final Ref.ObjectRef sheetHolder;
    public final ReelActionLambda callback;

    public CheckoutLauncher(String orderId, MainActivity act, Template plan, int quantity,
                              PaymentProvider client, Ref.ObjectRef payHolder, Ref.ObjectRef sheetHolder,
                              ReelActionLambda callback) {
        this.orderId = orderId;
        this.activity = act;
        this.plan = plan;
        this.quantity = quantity;
        this.client = client;
        this.payHolder = payHolder;
        this.sheetHolder = sheetHolder;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        String reference = this.orderId;
        // Without a reference no request is made, and the call just returns Unit.
        if (reference == null) {
            return Unit.INSTANCE;
        }
        ExecutorService worker = AuthApi.executor;
        String title = this.plan.title;
        PaymentProvider paymentClient = this.client;
        // The provider string sent to the server comes from the client's planName(), not from the
        // plan.
        String provider = paymentClient.planName();
        AuthApi.confirmUseCredit(this.activity, reference, title, this.quantity, provider, new ResetButtonsAction(this.payHolder, 1), new UnlockResultHandler(this.activity, reference, this.client, this.sheetHolder, this.callback, this.payHolder));
        return Unit.INSTANCE;
    }
}
