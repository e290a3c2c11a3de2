package a4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.cache.Wishlist;
import app.ui.TemplateScreen;

/**
 * R8's merged () -> R lambda class (a Function0, so also a kotlin Function0). tag picks the lambda,
 * value is what it captured. Each case is one lambda; see the call site named in its comment.
 */
public final class r_2 implements Function0 {
    public final int tag;
    public final Object value;

    public r_2(int tag, Object value) {
        this.tag = tag;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.tag) {
            case 2: {
                // Template:52 (value: Template), the lazy Template.details: the search text that
                // HistoryPanel.kt:242 matches tokens against (a String).
                // The template's title, plus the title with its accents taken off, so "cafe"
                // also finds "Café".
                app.cache.Template t = (app.cache.Template) this.value;
                String title = t.title == null ? "" : t.title;
                String plain = java.text.Normalizer.normalize(title, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
                return plain.equals(title) ? title : title + " " + plain;
            }
            case 3: {
                // Wishlist:47 (value: the registered listener), the handle register() returns:
                // unregister the listener.
                Wishlist.listeners.remove(this.value);
                return Unit.INSTANCE;
            }
            case 5: {
                // PlayerAction:87 (value: PlayerAction's owner), set as AlphaMaskSegmenter's
                // pending request: the ML-mask callback. A segmentation finished off the GL
                // thread; a paused preview redraws so the new mask shows (playback picks it up on
                // its next frame).
                app.audio.GlPlayer player = (app.audio.GlPlayer) this.value;
                if (!player.released && !player.destroyed) {
                    player.requestRender();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                // MomentAnalyzer:117 (value: a double[] series), a feature supplier: return the
                // captured double[].
                return (double[]) this.value;
            }
            case 9: {
                // TemplateScreen:360 (value: TemplateScreen), the "All" chip: clear the selected
                // clip and redraw the category.
                TemplateScreen screen = (TemplateScreen) this.value;
                screen.selectedKey = null;
                screen.renderCategory();
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("a4.r_2: no lambda for tag " + this.tag);
        }
    }
}
