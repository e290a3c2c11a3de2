package app.firelog;

/** Holds the process's Firelog event cache; the class itself is the lock it is created under. */
public final class Messages {
    public static FirelogEventCacheFactory instance;

    private Messages() {
    }
}
