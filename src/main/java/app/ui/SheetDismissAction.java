/*
 * Actions tied to one template screen: mode 0 refreshes the heart icons in its list, and any other
 * mode returns whether it is the activity's current screen.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.syvivel.app.MainActivity;

import app.core.ProductCardViews;

public final class SheetDismissAction implements Function0 {
    public final int mode;
    public final MainActivity activity;
    public final TemplateScreen sheet;

    public SheetDismissAction(MainActivity mainActivity, TemplateScreen templateScreen, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.sheet = templateScreen;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                MainActivity mainActivity = this.activity;
                // Hearts are refreshed only while this sheet is on top; otherwise the call does
                // nothing and returns Unit.
                if (mainActivity.currentScreen() == this.sheet) {
                    ProductCardViews.refreshHearts(mainActivity, this.sheet.listContainer);
                }
                return Unit.INSTANCE;
            default:
                return Boolean.valueOf(this.activity.currentScreen() == this.sheet);
        }
    }
}
