/*
 * Passes a file, a base file and a suffix unchanged to ItemOwner.
 */
package app.files;

import com.google.android.gms.internal.mlkit_acceleration.ItemOwner;

import java.io.File;

public final class ExtractedFile extends ItemOwner {

    public ExtractedFile(File file, File base, String suffix) {
        super(file, base, suffix);
    }
}
