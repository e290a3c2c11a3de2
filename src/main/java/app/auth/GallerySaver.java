/*
 * Copies an exported MP4 into shared storage, returns a Uri for it, and can hand that Uri to other
 * apps through ACTION_SEND. saveVideo uses a pending MediaStore row on API 29 and above and
 * saveLegacy below that. saveLegacy copies the file and then blocks on a latch that a
 * MediaScanListener releases. Checked exceptions leave saveVideo unwrapped through sneakyThrow.
 */
package app.auth;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;

import kotlin.io.FilesKt;


/**
 * Saves finished videos into the shared Movies collection and shares them.
 * <p>
 * From Android 10 the video goes through {@code MediaStore} as a pending
 * row; below that it is copied into the public Movies directory and
 * handed to the media scanner.
 */
public final class GallerySaver {

    /**
     * Blocking file copies run here, plus a wait of up to 15 seconds below API 29, so callers
     * should run this off the UI thread.
     */
    public static Uri saveVideo(Context ctx, File mp4, String displayName) {
        try {
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            // 29 is Android 10, the first release with the relative_path and is_pending columns
            // used below.
            if (Build.VERSION.SDK_INT < 29) {
                return saveLegacy(ctx, mp4, displayName);
            }
            ContentResolver resolver = ctx.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("_display_name", displayName);
            values.put("mime_type", "video/mp4");
            values.put("relative_path", Environment.DIRECTORY_MOVIES + "/Nova Reels");
            // A value of 1 keeps the row hidden from other apps until it is cleared after the
            // copy.
            values.put("is_pending", 1);
            // When insert returns null no row exists, so the error is thrown without any delete.
            Uri dest = resolver.insert(MediaStore.Video.Media.getContentUri("external_primary"), values);
            if (dest == null) {
                throw new IllegalStateException("The gallery refused the video.");
            }
            try {
                // openOutputStream may return null; checkNotNull turns that into an exception, and
                // the catch below removes the row.
                OutputStream outputSream = resolver.openOutputStream(dest, "w");
                Intrinsics.checkNotNull(outputSream);
                OutputStream out = outputSream;
                try {
                    FileInputStream input = new FileInputStream(mp4);
                    try {
                        // Copies in 64 KiB chunks; each stream is closed on both paths, and
                        // closeFinally attaches any close failure to the original error.
                        ByteStreamsKt.copyTo(input, out, 65536);
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(input, th);
                        throw th;
                    }
                    input.close();
                } catch (Throwable th) {
                    CloseableKt.closeFinally(out, th);
                    throw th;
                }
                out.close();
                ContentValues done = new ContentValues();
                done.put("is_pending", 0);
                // Setting is_pending back to 0 publishes the video, and this only happens after
                // both streams have closed.
                resolver.update(dest, done, null, null);
            } catch (Exception failed) {
                // Drop the half-written row before reporting the failure.
                try {
                    resolver.delete(dest, null, null);
                } catch (Throwable th2) {
                }
                // The original error is rethrown, and a failing delete is ignored so it cannot
                // hide that error.
                throw failed;
            }
            Log.i("NovaSave", "saved " + displayName + " -> " + dest);
            return dest;
        } catch (Throwable thrown) {
            // Passes any Throwable on unchanged, so callers get the original IOException or
            // IllegalStateException even though no throws clause is declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes straight into the public Movies folder, and the true flag overwrites any file with
     * the same name.
     */
    private static Uri saveLegacy(Context ctx, File mp4, String displayName) throws InterruptedException {
        File moviesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Nova Reels");
        // mkdirs is tried only when the folder is missing, and a failure there throws.
        if (!moviesDir.isDirectory() && !moviesDir.mkdirs()) {
            throw new IllegalStateException("Can't create " + moviesDir);
        }
        File outputFile = new File(moviesDir, displayName);
        FilesKt.copyTo(mp4, outputFile, true, 8192);
        // A count of one is enough: MediaScanListener counts it down once, on another thread, when
        // the scan ends.
        CountDownLatch latch = new CountDownLatch(1);
        Ref.ObjectRef result = new Ref.ObjectRef();
        MediaScannerConnection.scanFile(ctx, new String[]{outputFile.getPath()}, new String[]{"video/mp4"}, new MediaScanListener(result, latch));
        // Wait a bounded time for the scanner; fall back to the file uri.
        latch.await(15L, TimeUnit.SECONDS);
        // The element is null when the 15-second wait ran out or the scanner reported no uri;
        // await's return value is ignored.
        Uri uriScan = (Uri) result.element;
        if (uriScan == null) {
            uriScan = Uri.fromFile(outputFile);
            Intrinsics.checkNotNullExpressionValue(uriScan, "fromFile(...)");
        }
        return uriScan;
    }

    /**
     * Sends the video to {@code pkg}, or through the system chooser when
     * {@code pkg} is null.
     *
     * @return whether an activity could be started for it.
     */
    public static boolean shareVideo(Context ctx, Uri uri, String pkg) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setClipData(ClipData.newUri(ctx.getContentResolver(), "Nova reel", uri));
        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the content
        // uri that the ClipData also carries.
        intent.addFlags(1);
        if (pkg != null) {
            // With a package set the intent goes straight to that app; if the app cannot be
            // started, startActivity throws and the method returns false.
            intent.setPackage(pkg);
        }
        try {
            if (pkg == null) {
                // The chooser intent wraps the original one and needs the same read grant.
                Intent intentAddFlags = Intent.createChooser(intent, "Share your reel").addFlags(1);
                Intrinsics.checkNotNullExpressionValue(intentAddFlags, "addFlags(...)");
                intent = intentAddFlags;
            }
            ctx.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.w("NovaSave", "share", e);
            return false;
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so T is inferred as RuntimeException at the call site
        // and the original Throwable is thrown as it is; the return type only lets callers write
        // throw.
        throw (T) thrown;
    }
}
