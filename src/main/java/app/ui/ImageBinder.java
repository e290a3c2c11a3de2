/*
 * Acts as a one-argument image-load callback. It sets the given bitmap on the RevealState image
 * view chosen by kind. A null bitmap leaves the view's current image in place.
 */
package app.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Sets a loaded bitmap, when there is one, on one of the three image views of
 * [RevealState], picked by kind.
 */
public final class ImageBinder implements Function1 {
    public final int kind;
    public final RevealState views;

    public ImageBinder(RevealState views, int kind) {
        this.kind = kind;
        this.views = views;
    }

    @Override
    public final Object invoke(Object arg) {
        int view = kind;
        Bitmap bitmap = (Bitmap) arg;
        switch (view) {
            // Kind 0 targets firstImage.
            case 0:
                if (bitmap != null) {
                    ImageView currentImageView = (ImageView) views.firstImage;
                    currentImageView.setImageBitmap(bitmap);
                }
                return Unit.INSTANCE;
            // Kind 1 targets secondImage.
            case 1:
                if (bitmap != null) {
                    ImageView nextImageView = (ImageView) views.secondImage;
                    nextImageView.setImageBitmap(bitmap);
                }
                return Unit.INSTANCE;
            // Any other kind, not only 2, targets thirdImage.
            default:
                if (bitmap != null) {
                    ImageView angledImageView = (ImageView) views.thirdImage;
                    angledImageView.setImageBitmap(bitmap);
                }
                return Unit.INSTANCE;
        }
    }
}
