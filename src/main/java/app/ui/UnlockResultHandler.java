/*
 * Callback run after an unlock attempt, with one of two behaviours fixed by the constructor used.
 * Mode 0 acts only while the bottom sheet in holder is showing: if the product is already
 * unlocked, it hides the sheet and calls onDone; otherwise it refreshes the plan-credit row. Mode
 * 1 handles a payment provider's result: success shows a confirmation, hides the sheet and calls
 * onDone, while failure re-enables a button and shows the error text. The fields purchase and item
 * hold different types in each mode and are cast to match in invoke.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import android.widget.LinearLayout;

import com.syvivel.app.MainActivity;

import app.auth.AuthApi;
import app.auth.PaymentProvider;
import app.auth.ReelActionLambda;
import app.cache.Template;
import app.core.ExportPanels;
import app.core.LayoutFactoryKt;
import kotlin.jvm.functions.Function1;

public final class UnlockResultHandler implements Function1 {
    public final Ref.ObjectRef holder;
    public final Object item;
    public final MainActivity activity;
    public final String productId;
    public final Object purchase;
    public final ReelActionLambda onDone;
    public final int mode;

    /**
     * Mode 0: purchase holds the progress row and item holds the template.
     */
    public UnlockResultHandler(LinearLayout progressRow, MainActivity activity, ReelActionLambda onDone, Template template, String productId, Ref.ObjectRef holder) {
        this.mode = 0;
        this.holder = holder;
        this.productId = productId;
        this.activity = activity;
        this.onDone = onDone;
        this.purchase = progressRow;
        this.item = template;
    }

    /**
     * Mode 1: purchase holds the payment provider, and item holds the Ref whose element is the
     * button re-enabled after a failure.
     */
    public UnlockResultHandler(MainActivity activity, String productId, PaymentProvider purchase, Ref.ObjectRef holder, ReelActionLambda onDone, Ref.ObjectRef c) {
        this.mode = 1;
        this.activity = activity;
        this.productId = productId;
        this.purchase = purchase;
        this.holder = holder;
        this.onDone = onDone;
        this.item = c;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.mode) {
            case 0:
                LinearLayout linearLayout = (LinearLayout) this.purchase;
                Template template = (Template) this.item;
                Ref.ObjectRef ref = this.holder;
                BottomSheet bottomSheet = (BottomSheet) ref.element;
                // Once the sheet is missing or no longer showing, the call returns Unit without
                // doing anything.
                if (bottomSheet != null && bottomSheet.showing) {
                    String str = this.productId;
                    MainActivity activity = this.activity;
                    ReelActionLambda onDone = this.onDone;
                    // A null productId skips the unlock check and goes straight to refreshing the
                    // plan credit with that null id.
                    if (str != null) {
                        if (AuthApi.isUnlocked(activity, str)) {
                            BottomSheet bottomSheet2 = (BottomSheet) ref.element;
                            if (bottomSheet2 != null) {
                                bottomSheet2.hide();
                            }
                            // onDone is passed Boolean.FALSE here, the same value mode 1 passes on
                            // success.
                            onDone.invoke(Boolean.FALSE);
                        } else {
                            ExportPanels.refreshPlanCredit(linearLayout, activity, onDone, template, str, ref);
                        }
                    } else {
                        ExportPanels.refreshPlanCredit(linearLayout, activity, onDone, template, str, ref);
                    }
                }
                return Unit.INSTANCE;
            default:
                Throwable error = (Throwable) p1;
                PaymentProvider provider = (PaymentProvider) this.purchase;
                Ref.ObjectRef ref2 = (Ref.ObjectRef) this.item;
                MainActivity activity2 = this.activity;
                // Success requires both no error and a confirmed unlock. A null error with the
                // product still locked takes the failure path.
                if (error == null && AuthApi.isUnlocked(activity2, this.productId)) {
                    MainActivity.showMessage(activity2, "Unlocked with " + provider.displayName(), 1, 4);
                    BottomSheet bottomSheet3 = (BottomSheet) this.holder.element;
                    if (bottomSheet3 != null) {
                        bottomSheet3.hide();
                    }
                    this.onDone.invoke(Boolean.FALSE);
                } else {
                    Object obj = ref2.element;
                    if (obj != null) {
                        LayoutFactoryKt.setEnabledWithAlpha((LinearLayout) obj, true);
                        // With no error, or an error without a message, the text falls back to
                        // "try again".
                        String message = error != null ? error.getMessage() : null;
                        if (message == null) {
                            message = "try again";
                        }
                        MainActivity.showMessage(activity2, "The unlock didn't go through: ".concat(message), 2, 4);
                    } else {
                        // Reached when the Ref never received a button. It throws an
                        // uninitialized-property error naming "c".
                        Intrinsics.throwUninitializedPropertyAccessException("c");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
