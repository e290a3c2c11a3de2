/*
 * Receives a Bitmap result through a one-argument Kotlin function and shows it in the given
 * ImageView. Every branch of the switch runs the same cast, null check and setImageBitmap call, so
 * the chosen variant does not change the outcome.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import android.graphics.Bitmap;
import android.widget.ImageView;

public final class ImageBitmapCallback implements Function1 {
    /**
     * Values 0 to 7 select their own case, and every other value falls to the default branch.
     */
    public final int variant;
    public final ImageView view;
    public ImageBitmapCallback(ImageView view, int variant) {
        this.variant = variant;
        this.view = view;
    }
    @Override
    public final Object invoke(Object result) {
        Bitmap it;
		switch (variant) {
        	case 0: {
                // A null result passes the cast and then skips the update, so the view keeps
                // whatever image it already had. A result that is not a Bitmap throws
                // ClassCastException here.
                it = (Bitmap) result;
                if (it != null) {
                    view.setImageBitmap(it);
                }
        		// Unit.INSTANCE is returned because a Kotlin function returning Unit still needs
        		// an object from a Java implementation.
        		return Unit.INSTANCE;
        	}
        	case 1: {
                it = (Bitmap) result;
                if (it != null) {
                    view.setImageBitmap(it);
                }
        		return Unit.INSTANCE;
        	}
        	case 2: {
                it = (Bitmap) result;
                if (it != null) {
                    view.setImageBitmap(it);
                }
        		return Unit.INSTANCE;
        	}
        	case 3: {
                it = (Bitmap) result;
                if (it != null) {
                    view.setImageBitmap(it);
                }
        		return Unit.INSTANCE;
        	}
        	case 4: {
                it = (Bitmap) result;
                if (it != null) {
                    view.setImageBitmap(it);
                }
        		return Unit.INSTANCE;
        	}
        	case 5: {
                it = (Bitmap) result;
                if (it != null) {
                    view.setImageBitmap(it);
                }
        		return Unit.INSTANCE;
        	}
        	case 6: {
                it = (Bitmap) result;
                if (it != null) {
                    view.setImageBitmap(it);
                }
        		return Unit.INSTANCE;
        	}
        	case 7: {
                it = (Bitmap) result;
                if (it != null) {
                    view.setImageBitmap(it);
                }
        		return Unit.INSTANCE;
        	}
        	default: {
                // Negative or larger variant values end up here and behave like the numbered
                // cases.
                it = (Bitmap) result;
                if (it != null) {
                    view.setImageBitmap(it);
                }
        		return Unit.INSTANCE;
        	}
		}
    }
}
