package app.net;

/**
 * The host setting. With the system property {@code syvivel.host} set (for example
 * {@code http://127.0.0.1:8765}, the stand-in server in stubs/server), every URL the app builds for
 * its server and its file hosts keeps its path and query but goes to that scheme and host. Unset or
 * blank, each URL stays exactly as written.
 */
public final class Hosts {
    private Hosts() {
    }

    public static String at(String url) {
        String host = System.getProperty("syvivel.host");
        if (url == null || host == null || host.isBlank()) return url;
        int scheme = url.indexOf("://");
        if (scheme < 0) return url;
        int path = url.indexOf('/', scheme + 3);
        String base = host.trim();
        if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        return path < 0 ? base + "/" : base + url.substring(path);
    }
}
