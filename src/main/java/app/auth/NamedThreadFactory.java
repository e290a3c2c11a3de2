/*
 * ThreadFactory used to name worker threads by threadKind. Kinds 0 to 7 each have their own name,
 * and any other value uses "alpha-tools". Every thread is a daemon, so an idle pool never keeps
 * the process alive. Only kind 5 also changes the thread priority.
 */
package app.auth;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    /**
     * A thread's name depends only on this value, so every thread from one factory carries the
     * same name.
     */
    public final int threadKind;

    public NamedThreadFactory(int kind) {
        this.threadKind = kind;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (this.threadKind) {
            case 0:
                Thread extracted = new Thread(r, "alpha-auth");
                extracted.setDaemon(true);
                return extracted;
            case 1:
                Thread extracted3 = new Thread(r, "alpha-flags");
                extracted3.setDaemon(true);
                return extracted3;
            case 2:
                Thread extracted5 = new Thread(r, "alpha-io");
                extracted5.setDaemon(true);
                return extracted5;
            case 3:
                Thread extracted7 = new Thread(r, "alpha-session");
                extracted7.setDaemon(true);
                return extracted7;
            case 4:
                Thread extracted9 = new Thread(r, "alpha-prefetch");
                extracted9.setDaemon(true);
                return extracted9;
            case 5:
                Thread extracted11 = new Thread(r, "alpha-autotrim");
                extracted11.setDaemon(true);
                // Priority 4 is one below Thread.NORM_PRIORITY, which is 5, so these threads are
                // scheduled with lower priority than normal ones.
                extracted11.setPriority(4);
                return extracted11;
            case 6:
                Thread extracted13 = new Thread(r, "alpha-pay");
                extracted13.setDaemon(true);
                return extracted13;
            case 7:
                Thread extracted15 = new Thread(r, "alpha-import");
                extracted15.setDaemon(true);
                return extracted15;
            default:
                Thread extracted17 = new Thread(r, "alpha-tools");
                extracted17.setDaemon(true);
                return extracted17;
        }
    }
}
