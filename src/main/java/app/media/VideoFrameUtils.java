/*
 * Static helpers over MediaMetadataRetriever and DelegateLastClassLoader.
 */
package app.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import dalvik.system.DelegateLastClassLoader;

public abstract class VideoFrameUtils {
   public static Bitmap getThumbnailFrame(MediaMetadataRetriever retriever, long timeMicros) {
      // Option 2 is OPTION_CLOSEST_SYNC, the sync frame nearest the requested time; the platform
      // fits the frame within 108x192 while keeping its aspect ratio.
      return retriever.getScaledFrameAtTime(timeMicros, 2, 108, 192);
   }

   public static Bitmap getScaledFrame(MediaMetadataRetriever retriever, long timeMicros, int width, int height) {
      return retriever.getScaledFrameAtTime(timeMicros, 2, width, height);
   }

   public static void warmUp() {
   }

   public static DelegateLastClassLoader createDelegateClassLoader(String dexPath, ClassLoader parent) {
      // The loader searches dexPath before delegating to parent.
      return new DelegateLastClassLoader(dexPath, parent);
   }
}
