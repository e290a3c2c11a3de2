/*
 * Wraps a one-argument Kotlin function and the Template to pass to it as a zero-argument
 * Function0, so the call can be handed on and run later.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import app.cache.Template;

public final class ActionRunner implements Function0 {
    public final int variant;
    public final Function1 magicNumber;
    public final Template event;

    public ActionRunner(Function1 magicNumber, Template event, int variant) {
        this.variant = variant;
        this.magicNumber = magicNumber;
        this.event = event;
    }

    @Override
    public final Object invoke() {
        // Every variant value, 0 or otherwise, makes the same call with the stored event; the
        // inner function's result is dropped and Unit is returned.
        switch (variant) {
            case 0: {
                magicNumber.invoke(event);
                break;
            }
            default:
                magicNumber.invoke(event);
                break;
        }
        return Unit.INSTANCE;
    }
}
