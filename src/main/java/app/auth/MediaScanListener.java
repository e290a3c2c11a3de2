/*
 * Connects the media scanner's asynchronous callback to GallerySaver.saveLegacy, which waits on
 * the latch and then reads the uri from the holder.
 */
package app.auth;

import kotlin.jvm.internal.Ref;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.CountDownLatch;


/**
 * Stores the scanned uri and releases the waiting thread.
 */
public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final Ref.ObjectRef holder;
    public final CountDownLatch latch;

    public MediaScanListener(Ref.ObjectRef ref, CountDownLatch latch) {
        this.holder = ref;
        this.latch = latch;
    }

    @Override
    public final void onScanCompleted(String str, Uri uri) {
        // The uri is stored before countDown, so the thread waiting in await sees it once await
        // returns; the uri may be null.
        this.holder.element = uri;
        this.latch.countDown();
    }
}
