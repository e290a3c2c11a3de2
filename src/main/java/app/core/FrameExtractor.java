/*
 * Decodes a video with MediaExtractor and MediaCodec and hands a bitmap to a callback for each
 * requested time. extractFrames feeds compressed samples to the decoder and measures each decoded
 * buffer's time from the first output frame. It serves the entries of frameTimesSec in list order,
 * converting matching frames through convertImageToBitmap, which turns YUV into ARGB with
 * block-averaged downscaling and rotation. Each pass polls the cancel callback. Decoding ends when
 * every time is served or the stream ends, and the codec and extractor are released in finally.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import androidx.emoji2.text.t_2;
import app.analysis.PoseCancelledException;
import app.analysis.PoseFrameProcessor;
import app.cache.TaskRunnable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public abstract class FrameExtractor {
   /**
    * Decodes the first video track of {@code uri} and passes a bitmap to {@code processFrame}
    * for each requested time (in seconds) in {@code frameTimesSec}.
    */
   public static void extractFrames(Context context, Uri uri, ArrayList frameTimesSec, TaskRunnable isCancelled,
         PoseFrameProcessor processFrame) throws PoseCancelledException, IOException {
      MediaExtractor extractor = new MediaExtractor();
      // Stays null until the decoder is created, so finally only stops a codec that exists.
      MediaCodec codec = null;
      try {
         extractor.setDataSource(context, uri, null);
         int trackCount = extractor.getTrackCount();
         int trackIndex = -1;
         for (int i = 0; i < trackCount; i++) {
            String mime = extractor.getTrackFormat(i).getString("mime");
            if (mime != null && mime.startsWith("video/")) {
               trackIndex = i;
               break;
            }
         }
         // A file with no video track fails here, before any decoder exists, and finally still
         // releases the extractor.
         if (trackIndex < 0) {
            throw new IllegalStateException("no video track");
         }

         extractor.selectTrack(trackIndex);
         MediaFormat trackFormat = extractor.getTrackFormat(trackIndex);
         // A missing rotation key means 0; the value is applied to every converted frame.
         int rotation = trackFormat.containsKey("rotation-degrees") ? trackFormat.getInteger("rotation-degrees") : 0;
         String mime = trackFormat.getString("mime");
         // COLOR_FormatYUV420Flexible
         trackFormat.setInteger("color-format", 2135033992);
         // The decoder is chosen by the track's MIME type and configured with no surface, so
         // output stays readable through getOutputImage.
         codec = MediaCodec.createDecoderByType(mime);
         codec.configure(trackFormat, null, null, 0);
         codec.start();

         MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
         boolean inputDone = false;
         int frameIndex = 0;
         // Marks that no output frame has been seen yet. Times count from the first decoded frame,
         // not from zero.
         long firstPresentationUs = Long.MIN_VALUE;
         while (frameIndex < frameTimesSec.size()) {
            if ((Boolean) isCancelled.invoke()) {
               throw new PoseCancelledException();
            }
            if (!inputDone) {
               // Waits up to 5000 µs for an input slot. A negative index just skips feeding on
               // this pass.
               int inputIndex = codec.dequeueInputBuffer(5000L);
               if (inputIndex >= 0) {
                  ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                  int sampleSize = extractor.readSampleData(inputBuffer, 0);
                  // A negative size means the extractor has run out of samples. An empty
                  // end-of-stream buffer tells the decoder to drain, and input is not fed again.
                  if (sampleSize < 0) {
                     codec.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                     inputDone = true;
                  } else {
                     // Each sample carries its timestamp, so output buffers report matching
                     // presentation times.
                     codec.queueInputBuffer(inputIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                     extractor.advance();
                  }
               }
            }

            // Negative results, such as timeouts or format and buffer-change notices, are skipped
            // and the loop polls again.
            int outputIndex = codec.dequeueOutputBuffer(info, 5000L);
            if (outputIndex >= 0) {
               boolean endOfStream = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
               // Empty buffers, such as a bare end-of-stream marker, are released without
               // producing a frame.
               if (info.size > 0) {
                  if (firstPresentationUs == Long.MIN_VALUE) {
                     firstPresentationUs = info.presentationTimeUs;
                  }
                  // Adds 0.017 s of slack so a frame just before the target still counts. For
                  // example, 1,990,000 µs after the first frame gives 1.99 + 0.017 = 2.007, which
                  // meets a request for 2.0.
                  double timeSec = (info.presentationTimeUs - firstPresentationUs) / 1E06 + 0.017;
                  // Only the next unserved time is compared. Earlier frames are released without
                  // conversion.
                  if (timeSec >= ((Number) frameTimesSec.get(frameIndex)).doubleValue()) {
                     Image outputImage = codec.getOutputImage(outputIndex);
                     Bitmap bitmap = null;
                     if (outputImage != null) {
                        try {
                           // A failed conversion drops only this frame, and the requested time
                           // stays pending for a later one.
                           bitmap = convertImageToBitmap(outputImage, rotation);
                        } catch (Throwable e) {
                           bitmap = null;
                        }
                        // The image is closed before its buffer is released back to the codec.
                        outputImage.close();
                     }
                     if (bitmap != null) {
                        // One decoded frame may satisfy several requested times; each extra one gets a copy.
                        while (frameIndex < frameTimesSec.size()
                              && timeSec >= ((Number) frameTimesSec.get(frameIndex)).doubleValue()) {
                           // The callback receives the 0-based position in frameTimesSec.
                           Integer index = frameIndex;
                           frameIndex++;
                           Bitmap frame;
                           // For requests 1.0, 1.0, 2.0 and a frame at 1.05, index 0 gets a copy
                           // and index 1 gets the original. This way each callback owns a distinct
                           // bitmap.
                           if (frameIndex < frameTimesSec.size()
                                 && timeSec >= ((Number) frameTimesSec.get(frameIndex)).doubleValue()) {
                              frame = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                           } else {
                              frame = bitmap;
                           }
                           processFrame.invoke(index, frame);
                        }
                     }
                  }
               }
               // Every dequeued output buffer goes back to the codec, with render set to false
               // because there is no surface.
               codec.releaseOutputBuffer(outputIndex, false);
               // At end of stream, any times still unserved are skipped and the method returns
               // normally.
               if (endOfStream) {
                  break;
               }
            }
         }
      } finally {
         // Failures from stop and release are swallowed so the extractor is still released and any
         // earlier exception propagates.
         if (codec != null) {
            try {
               codec.stop();
            } catch (Throwable ignored) {
            }
            try {
               codec.release();
            } catch (Throwable ignored) {
            }
         }
         try {
            extractor.release();
         } catch (Throwable ignored) {
         }
      }
   }

   /**
    * Converts a YUV image to an ARGB bitmap, averaging the luma over square blocks so that the
    * shorter side is reduced by an integer step to no less than 540 pixels, then applies the rotation.
    */
   public static Bitmap convertImageToBitmap(Image image, int rotation) {
      // 35 is ImageFormat.YUV_420_888
      if (image.getFormat() != 35 && image.getPlanes().length < 3) {
         // Throws only when the format is not 35 and there are also fewer than three planes. The
         // message carries the format number.
         throw new IllegalStateException(t_2.i(image.getFormat(), "format "));
      }
      Rect cropRect = image.getCropRect();
      int width = cropRect.width();
      int height = cropRect.height();
      // A 1920x1080 crop gives 1080 / 540 = 2, so the output is 960x540, while a 720x1280 crop
      // gives step 1 and keeps its full size.
      int step = Math.max(1, Math.min(width, height) / 540);
      // Integer division drops edge pixels that do not fill a whole block.
      int outWidth = width / step;
      int outHeight = height / step;
      Image.Plane yPlane = image.getPlanes()[0];
      Image.Plane uPlane = image.getPlanes()[1];
      Image.Plane vPlane = image.getPlanes()[2];
      ByteBuffer yBuffer = yPlane.getBuffer();
      ByteBuffer uBuffer = uPlane.getBuffer();
      ByteBuffer vBuffer = vPlane.getBuffer();
      int yRowStride = yPlane.getRowStride();
      int yPixelStride = yPlane.getPixelStride();
      int uRowStride = uPlane.getRowStride();
      int uPixelStride = uPlane.getPixelStride();
      int vRowStride = vPlane.getRowStride();
      int vPixelStride = vPlane.getPixelStride();
      int[] pixels = new int[outWidth * outHeight];
      // The reciprocal of the pixels per block, which turns lumaSum into a mean.
      float scale = 1.0F / (step * step);
      for (int outY = 0; outY < outHeight; outY++) {
         int srcY = outY * step + cropRect.top;
         for (int outX = 0; outX < outWidth; outX++) {
            int srcX = outX * step + cropRect.left;
            int lumaSum = 0;
            for (int dy = 0; dy < step; dy++) {
               int rowOffset = (srcY + dy) * yRowStride;
               for (int dx = 0; dx < step; dx++) {
                  // Row and pixel strides are honored, so padded rows and interleaved planes are
                  // read correctly.
                  lumaSum += yBuffer.get((srcX + dx) * yPixelStride + rowOffset) & 0xff;
               }
            }
            // Chroma is sampled once per block near its centre, and shifting right by 1 maps to
            // the half-resolution chroma grid. For example, srcX 100 with step 2 gives (100 + 1)
            // >> 1 = 50.
            int half = step / 2;
            int chromaX = srcX + half >> 1;
            int chromaY = srcY + half >> 1;
            byte uByte = uBuffer.get(chromaX * uPixelStride + chromaY * uRowStride);
            float v = (vBuffer.get(chromaX * vPixelStride + chromaY * vRowStride) & 0xff) - 128.0F;
            // Uses BT.601 video-range conversion: luma is offset by 16 and scaled by 1.164, and
            // chroma is centred at 128.
            float luma = (lumaSum * scale - 16.0F) * 1.164F;
            float u = (uByte & 0xff) - 128.0F;
            // Each channel is rounded, clamped to 0..255 and packed as opaque ARGB, with red at
            // bit 16, green at 8 and blue at 0.
            pixels[outY * outWidth + outX] = kotlin.ranges.RangesKt.coerceIn(kotlin.math.MathKt.roundToInt(1.596F * v + luma), 0, 255) << 16 | 0xff000000
                  | kotlin.ranges.RangesKt.coerceIn(kotlin.math.MathKt.roundToInt(luma - 0.392F * u - v * 0.813F), 0, 255) << 8
                  | kotlin.ranges.RangesKt.coerceIn(kotlin.math.MathKt.roundToInt(2.017F * u + luma), 0, 255);
         }
      }
      Bitmap bitmap = Bitmap.createBitmap(pixels, outWidth, outHeight, Bitmap.Config.ARGB_8888);
      // Any multiple of 360, including 0 and -360, returns the unrotated bitmap.
      if (rotation % 360 == 0) {
         return bitmap;
      }
      Matrix matrix = new Matrix();
      matrix.postRotate(rotation);
      // With filtering on, a rotation of 90 or 270 swaps the output's width and height.
      Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, outWidth, outHeight, matrix, true);
      // createBitmap may return its source, so the source is recycled only when a distinct bitmap
      // came back.
      if (rotated != bitmap) {
         bitmap.recycle();
      }
      return rotated;
   }
}
