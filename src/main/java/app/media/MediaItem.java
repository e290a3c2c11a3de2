/*
 * Holds the metadata of one photo or video, captured once at construction, plus two bitmaps that
 * are filled in later. The URI's string form is computed up front and kept in its own field. Video
 * thumbnails are produced on demand by loadThumbnail, which pulls one frame through MediaImporter.
 * The duration and HDR accessors derive their values from the stored microsecond count and HDR
 * mode.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.media2.MediaImporter;

import kotlin.jvm.internal.Intrinsics;

/**
 * A single media file.
 */
public final class MediaItem {

    public final Uri uri;
    public final MediaType type;
    public final String displayName;
    public final long durationMicros;
    public final int width;
    public final int height;
    public final boolean hasAudio;
    public final int hdrMode;
    /**
     * Both bitmaps are volatile so that a bitmap assigned on one thread becomes visible to readers
     * on other threads.
     */
    public volatile Bitmap thumbnail;
    public volatile Bitmap preview;
    public final String uriString;

    public MediaItem(
            Uri uri, MediaType type, String displayName,
            int width, int height, long durationMicros,
            boolean hasAudio, int hdrMode,
            String label
    ) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.uri = uri;
        this.type = type;
        this.displayName = displayName;
        this.durationMicros = durationMicros;
        this.width = width;
        this.height = height;
        this.hasAudio = hasAudio;
        this.hdrMode = hdrMode;
        // The string form is computed once here, so reads of uriString later do not call toString
        // again.
        String uriText = uri.toString();
        Intrinsics.checkNotNullExpressionValue(uriText, "toString(...)");
        this.uriString = uriText;
    }

    public final Bitmap getPreview() { return preview; }
    public final Uri getUri() { return uri; }

    public final boolean isVideo() { return type == MediaType.VIDEO; }
    /** Loads the thumbnail of a video if it is not loaded yet. */
    public final void loadThumbnail(Context context) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        // Photos and already-loaded videos return at once, so a second call does not extract
        // another frame.
        if (this.thumbnail == null && isVideo()) {
            // The frame time is half the duration but at most 0.4 s: a 10 s clip (10,000,000 µs)
            // uses 400,000 µs and a 0.6 s clip uses 300,000 µs.
            this.thumbnail = MediaImporter.extractFrame(
                    context, this.uri, Math.min(400000L, this.durationMicros / 2), 180, 320, false);
        }
    }

    /**
     * Converts microseconds to seconds, so 2,500,000 gives 2.5.
     */
    public final double getDurationSeconds() { return durationMicros / 1E06; }
    /**
     * Any non-zero hdrMode counts as HDR.
     */
    public final boolean isHdr() { return hdrMode != 0; }
    public final int getHeight() { return height; }
    public final String getDisplayName() { return displayName; }
}
