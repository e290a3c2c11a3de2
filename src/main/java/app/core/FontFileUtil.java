/*
 * Copies raw resources or streams into cache files and maps content URIs into memory for font
 * loading. createTempFontFile reserves an empty uniquely named file, which the caller then owns.
 * copyResourceToFile fills that file through writeStreamToFile. closeQuietly releases streams on
 * each path without letting close errors escape.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import content.FileDescriptors;

/** Small file-copy helpers for the Typeface compatibility loader family. */
public abstract class FontFileUtil {

    public static boolean copyResourceToFile(File file, Resources resources, int id) {
        InputStream is = null;
        try {
            is = resources.openRawResource(id);
            return writeStreamToFile(file, is);
        } finally {
            // If openRawResource throws, is is still null, and closeQuietly skips it.
            closeQuietly(is);
        }
    }

    public static boolean writeStreamToFile(File dest, InputStream source) {
        // Disk writes are allowed on this thread only during the copy; the finally block restores
        // the old policy so later code on the thread keeps its StrictMode checks.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream out = null;
        try {
            // Opening with append false truncates dest, so a reused file holds only the newly
            // copied bytes.
            out = new FileOutputStream(dest, false /* append */);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = source.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            // A read or write failure is logged and reported as false, and the file may be left
            // partly written.
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: "
                    + e.getMessage());
            return false;
        } finally {
            closeQuietly(out);
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // ignore
        }
    }

    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // Process and thread ids in the prefix keep names from different processes and threads
        // apart; e.g. pid 1200 and tid 1207 give .font1200-1207-0 up to .font1200-1207-99.
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                // createNewFile is true only when this call created the file, so a name already
                // taken moves on to the next index.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                // ignore
            }
        }
        // Reached when all 100 names were taken or failed.
        return null;
    }

    public static MappedByteBuffer mapFontFile(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        // Try-with-resources closes the descriptor and stream on exit, and a mapped buffer stays
        // valid after its channel is closed.
        try (ParcelFileDescriptor parcelFileDescriptor = FileDescriptors.openDescriptor(resolver, uri, "r", null)) {
            if (parcelFileDescriptor == null) {
                return null;
            }
            try (FileInputStream inputStream = new FileInputStream(parcelFileDescriptor.getFileDescriptor())) {
                FileChannel channel = inputStream.getChannel();
                long size = channel.size();
                MappedByteBuffer buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
                return buffer;
            }
        } catch (IOException e) {
            // Failing to open, size or map the file gives null instead of an exception.
            return null;
        }
    }
}
