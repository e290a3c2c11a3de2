package app.ui;

import android.graphics.drawable.ColorDrawable;

/**
 * A transparent colour drawable that reports the size it was built with as its
 * intrinsic width and height, so the view it is set on measures that size.
 */
public final class SquareDrawable extends ColorDrawable {
    public final int size;

    /**
     * Colour 0 is fully transparent, so this drawable only contributes its size, which is used for
     * both width and height.
     */
    public SquareDrawable(int size) {
        super(0);
        this.size = size;
    }

    @Override
    public final int getIntrinsicWidth() {
        return size;
    }

    @Override
    public final int getIntrinsicHeight() {
        return size;
    }
}
