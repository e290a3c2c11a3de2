/*
 * Keeps the SlotManager's text override for one item in step with an edit field after every
 * change, and shows the clear button only while an override entry exists for that item.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import app.cache.Item;
import app.cache.SlotManager;

public final class ClearButtonWatcher implements TextWatcher {

    public final SlotPanelController host;
    public final Item key;
    public final ImageView clearButton;

    public ClearButtonWatcher(SlotPanelController host, Item key, ImageView clearButton) {
        this.host = host;
        this.key = key;
        this.clearButton = clearButton;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // A null editable is passed on as null, not as an empty string.
        this.host.slotManager.setTextOverride(this.key.id, editable != null ? editable.toString() : null);
        // Visibility is read back from slotTexts after the write, so it reflects whatever
        // setTextOverride kept. INVISIBLE (4) keeps the button's space reserved.
        this.clearButton.setVisibility(this.host.slotManager.slotTexts.containsKey(this.key.id) ? 0 : 4);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
