package app.ui;

import android.view.View;

import app.core.LayoutFactoryKt;

/**
 * Click on one choice of a ChipSelector (kind 4): a disabled choice does nothing; otherwise the
 * choice becomes the selected one and the selector's onSelect hears its value, even when it was
 * already selected (so a tap can reopen what the choice shows).
 */
public final class RowClickListener implements View.OnClickListener {
    public final ChipSelector selector;
    public final Object value;
    public final View row;
    public final int kind;

    public RowClickListener(ChipSelector selector, Object value, View row, int kind) {
        this.selector = selector;
        this.value = value;
        this.row = row;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ChipSelector selector = this.selector;
        if (selector.disabledValues.contains(this.value)) {
            return;
        }
        LayoutFactoryKt.performHaptic(this.row);
        selector.setValue(this.value);
        selector.onSelect.invoke(this.value);
    }
}
