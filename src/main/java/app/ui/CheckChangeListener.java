/*
 * Passes a compound button's new checked state to a Kotlin callback as a boxed Boolean, after a
 * haptic tap on the button.
 */
package app.ui;

import android.widget.CompoundButton;

import app.core.LayoutFactoryKt;
import kotlin.jvm.functions.Function1;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Function1 callback;

    public CheckChangeListener(Function1 resultListener) {
        this.callback = resultListener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Android also calls this for programmatic setChecked, so the haptic fires then too.
        LayoutFactoryKt.performHaptic(compoundButton);
        this.callback.invoke(Boolean.valueOf(isChecked));
    }
}
