/*
 * An IOException whose message is built before the fields are set, from the file, an optional
 * second file and an optional reason.
 */
package com.google.android.gms.internal.mlkit_acceleration;

import java.io.File;
import java.io.IOException;

/**
 * Kotlin's FileSystemException: a failed file operation on file (and other, if any), with a reason.
 */
public class ItemOwner extends IOException {
    public final File file;
    public final File other;
    public final String reason;

    public ItemOwner(File file, File other, String reason) {
        super(message(file, other, reason));
        this.file = file;
        this.other = other;
        this.reason = reason;
    }

    /**
     * Static because it runs inside the super call; for example a.txt, b.txt and "exists" give
     * "a.txt -> b.txt: exists".
     */
    private static String message(File file, File other, String reason) {
        StringBuilder sb = new StringBuilder(file.toString());
        if (other != null) {
            sb.append(" -> ").append(other);
        }
        if (reason != null) {
            sb.append(": ").append(reason);
        }
        return sb.toString();
    }
}
