/*
 * When the view gains focus, pauses the editor's player and seeks into the item's clip; losing
 * focus does nothing.
 */
package app.ui;

import android.view.View;

import app.audio.GlPlayer;
import app.cache.Item;

public final class FocusListener implements View.OnFocusChangeListener {
    public final SlotPanelController host;
    public final Item metrics;

    public FocusListener(SlotPanelController slotPanelController, Item item) {
        this.host = slotPanelController;
        this.metrics = item;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        TemplateEditor screen = this.host.editor;
        if (z) {
            screen.player.pause();
            GlPlayer glPlayer = screen.player;
            Item item = this.metrics;
            double d = item.start;
            // Start, plus inDuration (at least 0.05), plus 0.02, capped at 60% into the clip:
            // start 10, inDuration 0 and length 1 give 10.07.
            glPlayer.seekTo(Math.min(Math.max(item.inDuration, 0.05d) + d + 0.02d, (item.length * 0.6d) + d));
        }
    }
}
