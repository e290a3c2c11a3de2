/*
 * Runs one of two jobs for a GlPlayer, chosen by the constructor that built it. Mode 0 shows a
 * banner saying a clip can't be played here. Mode 1 loads a bitmap for a url through the player's
 * HttpCache and posts it with the clip to the GL handler. The bitmap cache is checked first, and a
 * fetched bitmap is stored there so a later task with the same url skips the download.
 */
package app.audio;

import android.graphics.Bitmap;
import android.util.LruCache;

import app.auth.ActiveScreen;
import app.cache.HttpCache;
import app.cache.TimelineItem;
import z3.Failure;

    public final class ClipTask implements Runnable {
        /**
         * 0 from the (player, item, url) constructor and 1 from the (player, url, item)
         * constructor; run treats any value but 0 as the bitmap path.
         */
        public final int mode;
        public final GlPlayer player;
        public final TimelineItem clip;
        public final String url;

        public ClipTask(GlPlayer glPlayer, TimelineItem item, String url) {
            this.mode = 0;
            this.player = glPlayer;
            this.clip = item;
            this.url = url;
        }

        public ClipTask(GlPlayer glPlayer, String url, TimelineItem item) {
            this.mode = 1;
            this.player = glPlayer;
            this.url = url;
            this.clip = item;
        }

        @Override
        public final void run() {
            switch (this.mode) {
                case 0:
                    ActiveScreen activeScreen = this.player.resources;
                    // clip.index counts from zero, so index 2 is shown as "Clip 3".
                    StringBuilder message = new StringBuilder("Clip ").append(this.clip.index + 1).append(" can't be played here: ");
                    String str = this.url;
                    activeScreen.activity.showBanner(message.append(str).toString(), 2, 4200L);
                    return;
                default:
                    GlPlayer that = this.player;
                    HttpCache cache = that.downloader;
                    String url = this.url;
                    // The key ties the cached bitmap to the 270 passed to decodeSampledBitmap
                    // below; url "a.mp4" is cached as "a.mp4@270".
                    String key = url.concat("@270");
                    LruCache bitmapCache = cache.bitmapCache;
                    Bitmap bitmap = (Bitmap) bitmapCache.get(key);
                    if (bitmap == null) {
                        Object result;
                        // A failed fetch or decode is wrapped in Failure and then treated as no
                        // bitmap, so no error leaves run.
                        try {
                            result = HttpCache.decodeSampledBitmap(270, cache.fetchBytes(url, false));
                        } catch (Throwable error) {
                            result = new Failure(error);
                        }
                        bitmap = (Bitmap) (result instanceof Failure ? null : result);
                        // Only a decoded bitmap is cached, so a failed url is fetched again by the
                        // next task.
                        if (bitmap != null) {
                            bitmapCache.put(key, bitmap);
                        }
                    }
                    // With no bitmap nothing is posted and the clip keeps what it had.
                    if (bitmap != null) {
                        that.glHandler.post(new androidx.emoji2.text.l_2(that, this.clip, bitmap, 5));
                    }
                    return;
            }
        }
    }
