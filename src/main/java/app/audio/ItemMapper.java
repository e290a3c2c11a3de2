/*
 * Maps an Item to character data for text rendering. It calls the owner's getTextLayer, looks up
 * the item's cached text by id, and passes the stored ratio, the item and that text to
 * TitleRenderer.buildCharData.
 */
package app.audio;

import app.cache.Item;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ItemMapper implements Function1 {
    public final int kind;
    public final EffectRenderer owner;
    public final double ratio;

    public ItemMapper(EffectRenderer effectRenderer, double d, int kind) {
        this.kind = kind;
        this.owner = effectRenderer;
        this.ratio = d;
    }

    @Override
    public final Object invoke(Object o) {
        Item item = (Item) o;
        // Both branches run the same code, so kind does not change the result.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(item, "it");
                this.owner.getTextLayer();
                return TitleRenderer.buildCharData(this.ratio, item, (String) this.owner.textCache.get(item.id));
            default:
                Intrinsics.checkNotNullParameter(item, "it");
                this.owner.getTextLayer();
                return TitleRenderer.buildCharData(this.ratio, item, (String) this.owner.textCache.get(item.id));
        }
    }
}
