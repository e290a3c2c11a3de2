/*
 * Acts as the success or dismissal callback of Checkout. Either kind sets the shared flag, hides
 * the sheet and passes a Boolean to the callback, in that order.
 */
package app.ui;

import kotlin.jvm.internal.Ref;
import app.auth.ReelActionLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Ends a purchase: sets the flag, hides the sheet held in [sheetHolder] and passes
 * TRUE (kind 0) or FALSE (any other kind) to the callback.
 */
public final class ResultCallback implements Function0 {
    public final int kind;
    public final Ref.BooleanRef flagHolder;
    public final Ref.ObjectRef sheetHolder;
    public final ReelActionLambda callback;

    public ResultCallback(Ref.BooleanRef flagHolder, Ref.ObjectRef sheetHolder, ReelActionLambda callback, int kind) {
        this.kind = kind;
        this.flagHolder = flagHolder;
        this.sheetHolder = sheetHolder;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // The flag is set before the sheet hides and the callback runs, so a later
                // CheckoutTask step holding the same flag returns early.
                this.flagHolder.element = true;
                ((BottomSheet) this.sheetHolder.element).hide();
                Boolean value = Boolean.TRUE;
                this.callback.invoke(value);
                return Unit.INSTANCE;
            default:
                this.flagHolder.element = true;
                ((BottomSheet) this.sheetHolder.element).hide();
                Boolean result = Boolean.FALSE;
                this.callback.invoke(result);
                return Unit.INSTANCE;
        }
    }
}
