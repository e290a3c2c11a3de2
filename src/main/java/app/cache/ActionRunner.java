/*
 * Runnable whose constructor-chosen mode picks between doing nothing (mode 0) and calling every
 * Function0 in Wishlist.listeners in iteration order (any other mode).
 */
package app.cache;

import kotlin.jvm.functions.Function0;
import java.util.Iterator;

public final class ActionRunner implements Runnable {
    public final int mode;

    public ActionRunner(int i) {
        this.mode = i;
    }

    private final void reset() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                break;
            default:
                Iterator it = Wishlist.listeners.iterator();
                while (it.hasNext()) {
                    ((Function0) it.next()).invoke();
                }
                return;
        }
    }
}
