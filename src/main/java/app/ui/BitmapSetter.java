/*
 * Stores a loaded thumbnail at its index in the preview controller's thumbnail array, then
 * invalidates the beat graph so it redraws with the new image.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import android.graphics.Bitmap;

public final class BitmapSetter implements Function1 {
    public final ReelPreviewController controller;
    public final int index;

    public BitmapSetter(ReelPreviewController controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        this.controller.thumbnails[this.index] = bitmap;
        this.controller.beatGraph.invalidate();
        return Unit.INSTANCE;
    }
}
