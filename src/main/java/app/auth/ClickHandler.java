/*
 * Click listener that forwards the clicked view to action. Kind 0 calls it directly; any other
 * kind first requires a non-null view and runs ViewFactory.performHaptic on it.
 */
package app.auth;

import android.view.View;

import app.core.ViewFactory;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements View.OnClickListener {
    public final Function1 action;
    public final int kind;

    public ClickHandler(Function1 action0, int i) {
        this.kind = i;
        this.action = action0;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.action.invoke(view);
                return;
            default:
                Intrinsics.checkNotNull(view);
                ViewFactory.performHaptic(view);
                this.action.invoke(view);
                return;
        }
    }
}
