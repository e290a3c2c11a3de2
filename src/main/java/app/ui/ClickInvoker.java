/*
 * Click listener for one tab in a TabBar row. It plays haptic feedback on the row, then passes the
 * tab's index to the TabBar's listener as a boxed Integer.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.core.LayoutFactoryKt;

public final class ClickInvoker implements View.OnClickListener {
    public final LinearLayout row;
    public final TabBar handler;
    public final int index;

    public ClickInvoker(LinearLayout linearLayout, TabBar tabBar, int i2) {
        this.row = linearLayout;
        this.handler = tabBar;
        this.index = i2;
    }

    @Override
    public final void onClick(View view) {
        LayoutFactoryKt.performHaptic(this.row);
        this.handler.listener.invoke(Integer.valueOf(this.index));
    }
}
