/*
 * Draws each item's cached text onto a renderer's text layer when invoked as a no-argument Kotlin
 * function. The constructor captures the item list, the renderer, a time or frame value and a
 * mode. invoke walks the items in list order, fetches each item's string from the renderer's
 * textCache by id, and hands it with the stored amount to the text layer's drawTextElement. Mode 0
 * and every other mode run the same steps, so mode does not change the output.
 */
package app.audio;

import app.cache.Item;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BatchUpdater implements Function0 {
    public final int mode;

    public final ArrayList items;
    public final EffectRenderer context;
    public final double amount;

    /**
     * Parameters arrive in a different order from the fields: the last argument becomes mode and
     * the third becomes amount.
     */
    public BatchUpdater(ArrayList items, EffectRenderer title_renderer, double frame_index, int n) {
        this.mode = n;
        this.items = items;
        this.context = title_renderer;
        this.amount = frame_index;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                ArrayList items = this.items;
                // The size is read once before the loop, so the loop expects the list not to grow
                // or shrink while drawing.
                int t = items.size();
                int n = 0;
                while (n < t) {
                    Object obj = items.get(n);
                    ++n;
                    // Every list element must be an Item; any other type fails this cast partway
                    // through the batch, after earlier items were already drawn.
                    Item glyph_entry = (Item)obj;
                    EffectRenderer title_renderer = this.context;
                    TitleRenderer text_layer = title_renderer.getTextLayer();
                    // The text comes from the renderer's cache, keyed by the item's id.
                    String item_value = (String)title_renderer.textCache.get(glyph_entry.id);
                    text_layer.drawTextElement(this.amount, glyph_entry, item_value);
                }
                // Unit is returned because Function0 must yield a value, and drawing is the only
                // effect.
                return Unit.INSTANCE;
            }
            default: {
                ArrayList items = this.items;
                int t = items.size();
                int n = 0;
                while (n < t) {
                    Object obj = items.get(n);
                    ++n;
                    Item glyph_entry = (Item)obj;
                    EffectRenderer title_renderer = this.context;
                    TitleRenderer layer = title_renderer.getTextLayer();
                    double d = this.amount;
                    String item_value = (String)title_renderer.textCache.get(glyph_entry.id);
                    TitleRenderer slide_state = layer;
                    slide_state.drawTextElement(d, glyph_entry, item_value);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
