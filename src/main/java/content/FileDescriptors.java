/*
 * Opens the file behind a content URI through a ContentResolver, in a given mode such as "r" or
 * "rw", and lets the open be cancelled.
 */
package content;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import java.io.FileNotFoundException;

/**
 * ContentResolverCompat.openFileDescriptor: opens a content URI's file in the given mode.
 */
public abstract class FileDescriptors {
    /**
     * Forwards unchanged to ContentResolver.openFileDescriptor, which throws FileNotFoundException
     * when the provider has no file for the URI.
     */
    public static ParcelFileDescriptor openDescriptor(ContentResolver resolver, Uri uri, String mode, CancellationSignal cancellationSignal) throws FileNotFoundException {
        return resolver.openFileDescriptor(uri, mode, cancellationSignal);
    }
}
