package app.auth;

import android.view.View;

import app.core.ViewFactory;

import function.Action0;

import internal.Checks;

public final class ClickHandler implements View.OnClickListener {
    public final Action0 action;
    public final int kind;

    public ClickHandler(Action0 action0, int i) {
        this.kind = i;
        this.action = action0;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 runs the action directly. Every other kind requires a non-null view and plays
        // haptic feedback first.
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return;
            default:
                Checks.checkNotNull(view);
                ViewFactory.performHaptic(view);
                this.action.invoke();
                return;
        }
    }
}
