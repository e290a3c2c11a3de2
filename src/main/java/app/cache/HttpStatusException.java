/*
 * An IOException that keeps the HTTP status code, so catchers can branch on it, with a message
 * such as "HTTP 404 for" plus the url.
 */
package app.cache;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class HttpStatusException extends IOException {
    public final int statusCode;

    public HttpStatusException(int code, String url) {
        super("HTTP " + code + " for " + url);
        Intrinsics.checkNotNullParameter(url, "url");
        this.statusCode = code;
    }
}
