/*
 * Calls the owner's update on every scroll change of the view it is attached to and ignores the
 * offsets.
 */
package app.ui;

import android.view.View;

import app.anim.ExportCallback;

public final class ScrollListener implements View.OnScrollChangeListener {
    public final ExportCallback owner;

    public ScrollListener(ExportCallback exportCallback) {
        this.owner = exportCallback;
    }

    @Override
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
        this.owner.update();
    }
}
