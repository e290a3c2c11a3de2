/*
 * Receives the outcome of a credit unlock as a Throwable, where null means the request itself
 * succeeded. Success is only accepted once AuthApi.isUnlocked confirms it; then a message naming
 * the plan is shown, the held sheet is hidden and onDone is called with false. In every other case
 * the buttons disabled during the request are enabled again, and statusView shows the error
 * message or a default text.
 */
package app.auth;

import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvivel.app.MainActivity;

import java.util.concurrent.ExecutorService;

import app.core.ViewFactory;

import app.ui.BottomSheet;

import kotlin.jvm.functions.Function1;



/**
 * Handles the outcome of a credit unlock: closes the sheet on success,
 * otherwise re-enables the buttons and shows why it failed.
 */
public final class UnlockResultCallback implements Function1 {
    public final MainActivity activity;
    public final String unlockCode;
    public final PaymentProvider payment;
    public final Ref.ObjectRef state;
    public final ReelActionLambda onDone;
    /**
     * Holds the buttons that ResetButtonsAction kind 0 disables while the request is pending.
     */
    public final Ref.ObjectRef buttonHolder;
    public final TextView statusView;

    public UnlockResultCallback(MainActivity mainActivity, String str, PaymentProvider paymentProvider, Ref.ObjectRef ref, ReelActionLambda reelActionLambda, Ref.ObjectRef ref2, TextView textView) {
        this.activity = mainActivity;
        this.unlockCode = str;
        this.payment = paymentProvider;
        this.state = ref;
        this.onDone = reelActionLambda;
        this.buttonHolder = ref2;
        this.statusView = textView;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable th = (Throwable) obj;
        if (th == null) {
            ExecutorService executorService = AuthApi.executor;
            MainActivity mainActivity = this.activity;
            // A null error is not enough on its own: if the code is still locked, control falls
            // through to the failure path below.
            if (AuthApi.isUnlocked(mainActivity, this.unlockCode)) {
                MainActivity.showMessage(mainActivity, "Unlocked with " + this.payment.planName(), 1, 4);
                BottomSheet bottomSheet = (BottomSheet) this.state.element;
                if (bottomSheet != null) {
                    bottomSheet.hide();
                }
                this.onDone.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
        Object buttons = this.buttonHolder.element;
        if (buttons == null) {
            // Throws UninitializedPropertyAccessException if the holder was never filled.
            Intrinsics.throwUninitializedPropertyAccessException("b");
            throw null;
        }
        ViewFactory.setEnabled((LinearLayout) buttons, true);
        // For example, a null error while the code is still locked and an error whose message is
        // null both show the text ending in try again.
        String message = th != null ? th.getMessage() : null;
        if (message == null) {
            message = "try again";
        }
        this.statusView.setText("The unlock didn't go through: ".concat(message));
        return Unit.INSTANCE;
    }
}
