package app.cache;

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
        // Mode 0 does nothing. Every other mode calls f() on each wishlist listener, in iteration
        // order.
        switch (this.mode) {
            case 0:
                break;
            default:
                Iterator it = Wishlist.listeners.iterator();
                while (it.hasNext()) {
                    ((k4.a_2) it.next()).f();
                }
                return;
        }
    }
}
