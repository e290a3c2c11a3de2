/*
 * Runs the order and checkout steps of a purchase as one Runnable type with two modes. The mode-0
 * constructor stores the slug. Its run sends an authorized POST to api/order, wraps any throwable
 * as a Failure, and posts a mode-1 task to PurchaseSheet.mainHandler with the same holders, views
 * and order. Mode 1 stops if the cancel flag is set, shows errors, and re-prices the panel when
 * the server's amount differs. Otherwise it builds the Checkout options, stores the pending
 * callbacks and activity in PurchaseSheet's static fields, and opens Razorpay Checkout. JSON
 * errors from either mode escape unchecked.
 */
package app.ui;

import kotlin.jvm.internal.Ref;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivel.app.MainActivity;
import com.razorpay.Checkout;

import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.AuthApi;
import app.auth.ReelActionLambda;
import app.cache.Template;
import app.auth.PendingPayment;
import z3.Failure;
import z3.Result;
import app.util.CachedResult;

import static app.core.LayoutFactoryKt.setEnabledWithAlpha;

/**
 * The two checkout steps. Mode 0 asks the server for an order for the given slug and posts a
 * mode 1 task with the outcome to [PurchaseSheet.mainHandler]. Mode 1 shows the error, updates the
 * price when the server's amount differs from the shown total, or opens Razorpay Checkout.
 */
public final class CheckoutTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final Object input;
    public final Ref.BooleanRef cancelState;
    public final Ref.ObjectRef payHolder;
    public final TextView messageView;
    public final JSONObject order;
    public final Template plan;
    public final LinearLayout panel;
    /**
     * cancelStateRef and payStateRef are only handed on to the ResultCallbacks, which cast the
     * holder's d to BottomSheet. That field must hold the sheet before a payment result
     * arrives.
     */
    public final Ref.BooleanRef cancelStateRef;
    public final Ref.ObjectRef payStateRef;
    public final ReelActionLambda onResult;

    public CheckoutTask(MainActivity act, String slug, Ref.BooleanRef cancelState, Ref.ObjectRef payHolder,
                        TextView messageView, JSONObject order, Template plan, LinearLayout panel,
                        Ref.BooleanRef cancelState2, Ref.ObjectRef payHolder2, ReelActionLambda onUnlocked) {
        // Slug-taking constructor: builds the mode-0 step; the other constructor takes its
        // arguments in a different order and builds mode 1.
        this.mode = 0;
        this.activity = act;
        this.input = slug;
        this.cancelState = cancelState;
        this.payHolder = payHolder;
        this.messageView = messageView;
        this.order = order;
        this.plan = plan;
        this.panel = panel;
        this.cancelStateRef = cancelState2;
        this.payStateRef = payHolder2;
        this.onResult = onUnlocked;
    }

    public CheckoutTask(Ref.BooleanRef cancelState, Object result, Ref.ObjectRef payHolder, TextView messageView,
                        JSONObject order, MainActivity act, Template plan, LinearLayout panel,
                        Ref.BooleanRef cancelState2, Ref.ObjectRef payHolder2, ReelActionLambda onUnlocked) {
        // Result-taking constructor: input holds either the server's JSONObject or a Failure from
        // mode 0.
        this.mode = 1;
        this.cancelState = cancelState;
        this.input = result;
        this.payHolder = payHolder;
        this.messageView = messageView;
        this.order = order;
        this.activity = act;
        this.plan = plan;
        this.panel = panel;
        this.cancelStateRef = cancelState2;
        this.payStateRef = payHolder2;
        this.onResult = onUnlocked;
    }

    @Override
    public final void run() {
        try {
            switch (mode) {
                case 0: {
                    MainActivity act = activity;
                    String slug = (String) input;
                    ReelActionLambda onCreated = onResult;
                    Object orderResult;
                    try {
                        ExecutorService worker = AuthApi.executor;
                        JSONObject body = new JSONObject().put("slug", slug);
                        orderResult = AuthApi.authorizedRequest(act, "POST", "api/order", body);
                    } catch (Throwable err) {
                        // Catching every Throwable means the mode-1 step is always posted, so the
                        // pay button and message are always handled on the main thread.
                        orderResult = new Failure(err);
                    }
                    PurchaseSheet.mainHandler.post(new CheckoutTask(cancelState, orderResult, payHolder,
                            messageView, order, act, plan, panel, cancelStateRef, payStateRef, onCreated));
                    return;
                }
                default: {
                    // Nothing to do once the purchase flag is set.
                    if (cancelState.element) return;
                    Object unlockResult = input;
                    Throwable err = Result.exceptionOf(unlockResult);
                    TextView messageView = this.messageView;
                    if (err != null) {
                        LinearLayout pay = (LinearLayout) payHolder.element;
                        setEnabledWithAlpha(pay, true);
                        String text = err.getMessage();
                        // Messages that start with "HTTP" are swapped for the generic text below,
                        // so raw status text is never shown.
                        if (text != null && text.startsWith("HTTP")) text = null;
                        if (text == null) text = "Couldn't start the payment. Try again.";
                        PurchaseSheet.bindText(messageView, text, true);
                    }
                    // After an error the step ends here; the pay button has already been
                    // re-enabled for another try.
                    if (unlockResult instanceof Failure) return;
                    JSONObject fresh = (JSONObject) unlockResult;
                    long totalPaise = fresh.optLong("amount");
                    JSONObject order = this.order;
                    // Both sides are compared in paise. Rounding absorbs fraction error: a shown
                    // total of 499.0 becomes 49900 and matches an amount of 49900.
                    long promisedPaise = Math.round(order.optDouble("total") * 100);
                    if (totalPaise != promisedPaise) {
                        double totalRupees = totalPaise / 100.0;
                        // For example, a server amount of 52900 with a price of 499 sets total to
                        // 529.0 and fee to 30.0, and Checkout is not opened until Pay is tapped
                        // again.
                        order.put("total", totalRupees).put("fee", totalRupees - order.optDouble("price"));
                        PurchaseSheet.updatePriceBreakdown(panel, activity, payHolder, order);
                        PurchaseSheet.bindText(messageView, "The total changed — check it, then tap Pay.", false);
                        return;
                    }
                    PurchaseSheet.bindText(messageView, null, false);

                    // Kind 0 reports a completed payment as TRUE and kind 1 reports a dismissal as
                    // FALSE; both end the purchase and hide the sheet.
                    ResultCallback onPaid = new ResultCallback(cancelStateRef, payStateRef, onResult, 0);
                    ResultCallback onDismissed = new ResultCallback(cancelStateRef, payStateRef, onResult, 1);
                    ReelActionLambda onCheckoutError = new ReelActionLambda(2, payHolder, messageView);

                    PendingPayment callbacks = new PendingPayment(new CachedResult(10, messageView), onPaid, onDismissed, onCheckoutError);

                    // The amount passed here is the same server value that was checked against the
                    // shown total above.
                    JSONObject options = new JSONObject()
                            .put("amount", fresh.optLong("amount"))
                            .put("currency", fresh.optString("currency", "INR"))
                            .put("name", fresh.optString("name", "Acme"))
                            .put("description", fresh.optString("description", plan.title))
                            .put("order_id", fresh.optString("order_id"))
                            .put("theme", new JSONObject().put("color", "#ffd60a"))
                            .put("retry", new JSONObject().put("enabled", true).put("max_count", 3));
                    JSONObject prefill = fresh.optJSONObject("prefill");
                    if (prefill != null) {
                        options.put("prefill", prefill);
                        // Email and name are always locked; the contact field is locked only when
                        // the server prefilled a non-empty one.
                        options.put("readonly", new JSONObject()
                                .put("email", true).put("name", true).put("contact", prefill.optString("contact").length() > 0));
                        // An empty contact is hidden altogether only when the server marks it
                        // optional.
                        if (prefill.optString("contact").length() == 0 && fresh.optBoolean("contact_optional")) {
                            options.put("hidden", new JSONObject().put("contact", true));
                        }
                    }
                    // The static callbacks and activity are set before open, and both are reset to
                    // null if opening throws.
                    PurchaseSheet.pending = callbacks;
                    PurchaseSheet.activity = activity;
                    try {
                        Checkout checkout = new Checkout();
                        checkout.setKeyID(fresh.optString("key_id"));
                        checkout.open(activity, options);
                    } catch (Exception e) {
                        PurchaseSheet.pending = null;
                        PurchaseSheet.activity = null;
                        // Only the exception's class name is logged; the user gets a retry message
                        // through the error callback instead.
                        Log.w("AcmeCheckout", "checkout open: " + e.getClass().getSimpleName());
                        ((ReelActionLambda) callbacks.onFailed).invoke("The payment screen didn't open. Try again in a moment.");
                    }
                    return;
                }
            }
        } catch (JSONException e) {
            // A JSONException from building or reading JSON leaves run as an unchecked throw.
            throw CheckoutTask.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so this throws the original checked exception
        // unchanged.
        throw (T) thrown;
    }
}
