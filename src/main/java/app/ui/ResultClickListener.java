/*
 * Click listener that gives haptic feedback on the clicked view and then passes that view to a
 * callback that takes one argument.
 */
package app.ui;

import android.view.View;

import app.core.LayoutFactoryKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ResultClickListener implements View.OnClickListener {
    public final int mode;
    public final Function1 callback;

    public ResultClickListener(Function1 callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // Both branches act the same for any mode value. checkNotNull throws NullPointerException
        // on a null view before the haptic or the callback runs.
        switch (mode) {
            case 0:
                Intrinsics.checkNotNull(v);
                LayoutFactoryKt.performHaptic(v);
                callback.invoke(v);
                break;
            default:
                Intrinsics.checkNotNull(v);
                LayoutFactoryKt.performHaptic(v);
                callback.invoke(v);
                break;
        }
    }
}
