/*
 * Zero-argument actions bound to one home screen: two switch its host to the templates tab and
 * select sub-tab 1 or 2, and mode 1 reports whether this home screen is the host's current one.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PanelAction implements Function0 {
    public final int mode;
    public final HomeScreen owner;

    public PanelAction(HomeScreen homeScreen, int mode) {
        this.mode = mode;
        this.owner = homeScreen;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                HomeScreen homeScreen = this.owner;
                TabNavigator tabNavigator = homeScreen.host;
                tabNavigator.switchTo(tabNavigator.templatesTab);
                homeScreen.host.templatesTab.selectTab(1);
                return Unit.INSTANCE;
            case 1:
                HomeScreen current = this.owner;
                // Unlike the other modes this returns the isCurrent result instead of Unit, so
                // callers read it as a Boolean.
                return current.host.isCurrent(current);
            default:
                HomeScreen screen = this.owner;
                TabNavigator tabNavigator2 = screen.host;
                tabNavigator2.switchTo(tabNavigator2.templatesTab);
                screen.host.templatesTab.selectTab(2);
                return Unit.INSTANCE;
        }
    }
}
