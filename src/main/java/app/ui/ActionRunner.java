package app.ui;

import app.cache.Template;

/**
 * When run, passes the captured template to the callback; both variants do the same.
 */
public final class ActionRunner implements k4.a_2 {
    public final int variant;
    public final k4.l_2 magicNumber;
    public final Template event;

    public ActionRunner(k4.l_2 magicNumber, Template event, int variant) {
        this.variant = variant;
        this.magicNumber = magicNumber;
        this.event = event;
    }

    @Override
    public final Object f() {
        switch (variant) {
            case 0: {
                magicNumber.invoke(event);
                break;
            }
            default:
                magicNumber.invoke(event);
                break;
        }
        return z3.g_2.c;
    }
}
