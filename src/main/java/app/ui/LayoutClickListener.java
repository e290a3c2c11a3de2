/*
 * Click listener that fires a haptic on a stored layout and then runs a callback that takes no
 * arguments.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.core.LayoutFactoryKt;
import kotlin.jvm.functions.Function0;

public final class LayoutClickListener implements View.OnClickListener {
    public final int type;
    public final LinearLayout layout;
    public final Function0 callback;

    public LayoutClickListener(LinearLayout layout, Function0 callback, int type) {
        this.type = type;
        this.layout = layout;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // Every type value, including unknown ones through default, runs the same two steps. The
        // haptic goes to the stored layout, not to the clicked view v.
        switch (type) {
            case 0:
                LayoutFactoryKt.performHaptic(layout);
                callback.invoke();
                break;
            case 1:
                LayoutFactoryKt.performHaptic(layout);
                callback.invoke();
                break;
            case 2:
                LayoutFactoryKt.performHaptic(layout);
                callback.invoke();
                break;
            default:
                LayoutFactoryKt.performHaptic(layout);
                callback.invoke();
                break;
        }
    }
}
