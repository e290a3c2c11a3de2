package app.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundedOutlineProvider extends ViewOutlineProvider {
    public final Integer hasPrice;

    public RoundedOutlineProvider(Integer num) {
        super();
        this.hasPrice = num;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        // A radius of half the height gives semicircular ends, so 40 pixels tall means radius 20.
        float height = view.getHeight() / 2.0f;
        if (this.hasPrice != null) {
            // The left rounded end is pushed out of view so the side joining the price stays flat.
            outline.setRoundRect(-((int) height), 0, view.getWidth(), view.getHeight(), height);
        } else {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), height);
        }
    }
}
