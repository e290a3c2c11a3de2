/*
 * Outline provider that shapes a view's outline as a rounded rectangle with one fixed corner
 * radius.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;


public final class RoundRectOutline extends ViewOutlineProvider {

    public final float radius;

    public RoundRectOutline(float radius) {
        this.radius = radius;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(outline, "outline");
        // The bounds are read from the view each time the outline is requested, so the shape
        // follows later size changes.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
    }
}
