package app.media2;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

/** Frames and brightness of picked media: video thumbnails and the luma that sets a clip's gain. */
public abstract class MediaImporter {
    /**
     * One frame of the video at timeUs, scaled to fit width x height; exact asks for the frame at that time
     * (OPTION_CLOSEST), otherwise the nearest sync frame. Null when the video can't be read.
     */
    public static Bitmap extractFrame(Context context, Uri uri, long timeUs, int width, int height, boolean exact) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return retriever.getScaledFrameAtTime(timeUs, exact ? MediaMetadataRetriever.OPTION_CLOSEST
                    : MediaMetadataRetriever.OPTION_CLOSEST_SYNC, width, height);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static Bitmap downscale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Mean Rec. 601 luma of the bitmap's pixels, 0 (black) to 1 (white). */
    public static double averageLuma(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        double sum = 0;
        for (int c : pixels) {
            sum += 0.299 * ((c >> 16) & 255) + 0.587 * ((c >> 8) & 255) + 0.114 * (c & 255);
        }
        return pixels.length == 0 ? 0 : sum / (255.0 * pixels.length);
    }
}
