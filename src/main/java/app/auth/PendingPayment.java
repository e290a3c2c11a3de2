package app.auth;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The purchase waiting for Razorpay's checkout to report back. CheckoutTask fills it in just before
 * it opens the checkout and parks it in PurchaseSheet.pending; MainActivity takes it out again in
 * onPaymentSuccess or onPaymentError, so each checkout settles it once.
 *
 * On success the payment ids still have to be verified by the server (androidx.emoji2.text.l_2
 * kind 6): onProgress shows that the payment is being confirmed, then onSuccess runs once the server
 * has recorded the purchase, or onFailed with the reason. A checkout the buyer leaves runs onCancel;
 * any other checkout error runs onFailed.
 */
public final class PendingPayment {
    public final Function0 onProgress;
    public final Function0 onSuccess;
    public final Function0 onCancel;
    /** Takes the message to show (a String). */
    public final Function1 onFailed;

    public PendingPayment(Function0 onProgress, Function0 onSuccess, Function0 onCancel, Function1 onFailed) {
        this.onProgress = onProgress;
        this.onSuccess = onSuccess;
        this.onCancel = onCancel;
        this.onFailed = onFailed;
    }
}
